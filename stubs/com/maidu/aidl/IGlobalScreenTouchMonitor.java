/*
 * Stand-in of the device's ROM framework (see README): the binder interface through which the
 * "maidu_service" system service reports each global touch event. The service runs in the same
 * process here, so the Stub marshals nothing.
 */
package com.maidu.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGlobalScreenTouchMonitor extends IInterface {
	void onInputEvent(int code) throws RemoteException;

	abstract class Stub extends Binder implements IGlobalScreenTouchMonitor {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
