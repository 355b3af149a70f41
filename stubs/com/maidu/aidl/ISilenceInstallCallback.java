/*
 * Stand-in of the device's ROM framework (see README): the binder interface through which the
 * "maidu_service" system service reports how a silent APK install ended. The service runs in the
 * same process here, so the Stub marshals nothing.
 */
package com.maidu.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISilenceInstallCallback extends IInterface {
	void onFinished() throws RemoteException;

	void onError(int returnCode, String msg) throws RemoteException;

	abstract class Stub extends Binder implements ISilenceInstallCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
