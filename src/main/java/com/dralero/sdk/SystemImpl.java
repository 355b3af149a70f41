/*
 * Implements the device and system commands by forwarding almost every call unchanged, often after
 * a log line, to the system service held in Base. Calls that take a listener work differently.
 * Each caller's IFinishListener or IPointEventListener is wrapped in a binder stub that the
 * service can call back, and the stub passes each callback on to the caller's object. Touch stubs
 * are kept in a map keyed by the caller's listener, so unregistering can hand the service the
 * exact stub it was given. Install and uninstall stubs are held only in fields, and each new
 * request replaces the previous one.
 */
package com.dralero.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.maidu.aidl.IGlobalScreenTouchMonitor;
import com.maidu.aidl.ISilenceInstallCallback;
import com.maidu.aidl.ISilenceUnInstallCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 系统及硬件接口功能类
 *
 */
public class SystemImpl extends Base implements ISystem{
	public static final String TAG = "SystemImplLog";
	/**
	 * This is the same service name that Base passes to getSystemService, but this class never
	 * reads the constant.
	 */
	public static final String MAIDU_SERVICE = "maidu_service";//maidu系统服务名

	/**
	 * Maps each caller's touch listener to the stub registered for it, using the listener's equals
	 * and hashCode. Registering the same listener twice replaces its entry, so only the newer stub
	 * can later be reached through that listener.
	 */
	private final HashMap<IPointEventListener, DraleroPointEventListener> mMap = new HashMap<IPointEventListener, DraleroPointEventListener>();
	/**
	 * Holds the most recently created touch stub and is cleared on any successful unregister.
	 */
	DraleroPointEventListener mDraleroPointEventListener = null;
	/**
	 * Holds the stub for the latest install request and is replaced on each new call.
	 */
	SilenceInstallListener mSilenceInstallListener = null;
	SilenceUnInstallListener mSilenceUnInstallListener = null;
	
	public SystemImpl(Context context) {
		super(context);
	}
	
	@Override
	public String getSN() {
		return mMaiduSystemManager.getDeviceSerial();//获取设备的序列号
	}

	@Override
	public String getRomVersion() {
		return mMaiduSystemManager.getRomVersion();//获取ROM版本号
	}

	@Override
	public String getIMEI() {
		return mMaiduSystemManager.getIMEI();//获取IMEI号
	}

	@Override
	public String getIMSI() {
		return mMaiduSystemManager.getIMSI();//获取IMSI号
	}

	@Override
	public void reboot() {
		mMaiduSystemManager.reboot();//重启设备
	}

	@Override
	public void updateSystem(String filepath) {
		mMaiduSystemManager.updateSystem(filepath);//升级设备
	}
	
	@Override
	public void installApk(String filepath, IFinishListener listener) {
		//将IFinishListener包装为AIDL回调（SilenceInstallListener对象）
		mSilenceInstallListener = new SilenceInstallListener(listener);
		// The service receives the stub, not the caller's listener, and results arrive later on
		// the stub, which forwards them. A null listener is accepted here; when a callback comes,
		// it is only logged.
		mMaiduSystemManager.installApk(filepath, mSilenceInstallListener);//安装APK
	}

	@Override
	public void uninstallApk(String packname, IFinishListener listener) {
		//将IFinishListener包装为AIDL回调（SilenceUnInstallListener对象）
		mSilenceUnInstallListener = new SilenceUnInstallListener(listener);
		// Same pattern as installApk, using the uninstall callback stub.
		mMaiduSystemManager.uninstallApk(packname, mSilenceUnInstallListener);//卸载APK
	}
	
	//IPointEventListener到IGlobalScreenTouchMonitor对象的转换.
	@Override 
	public boolean registerTouchListener(IPointEventListener listener) {
		//wrapper
		mDraleroPointEventListener = new DraleroPointEventListener(listener);//保证IGlobalScreenTouchMonitor接口类实现
		// The entry is stored before registering, so it remains in the map even if the service
		// returns false.
		mMap.put(listener, mDraleroPointEventListener);
		// Returns the service's registration result as-is.
		return mMaiduSystemManager.registerTouchListener(mDraleroPointEventListener);
	}

	@Override
	public boolean unRegisterTouchListener(IPointEventListener listener) {
		// Looks up the caller's own object. An unknown or already removed listener returns false
		// without calling the service. Example: register A, then unregister A gives true, and a
		// second unregister A gives false.
		if(mMap.get(listener) != null) {
			// remove returns the very stub that was registered, which is what the service needs to
			// identify it. The service's result is not checked, so true means only that a mapping
			// existed.
			mMaiduSystemManager.unRegisterTouchListener(mMap.remove(listener));
			mDraleroPointEventListener = null;
			return true;
		}else {
			return false;
		}
	}
	
	//IGlobalScreenTouchMonitor的实现，转发给IPointEventListener
	class DraleroPointEventListener extends  IGlobalScreenTouchMonitor.Stub{
		
		IPointEventListener mListener;
		
		DraleroPointEventListener(IPointEventListener listener) {
			mListener = listener;
		}

		@Override
		public void onInputEvent(int code) throws RemoteException {
			// Called by the service through the binder stub. With a null listener the event is
			// logged and dropped.
			if(mListener != null) {
				//调用触屏回调函数
				mListener.onInputEvent(code);
			}else {
				Log.i(TAG, " mListener is null ");
			}
		}
	}

	//ISilenceInstallCallback 接口的实现
	class SilenceInstallListener extends ISilenceInstallCallback.Stub{
		
		IFinishListener mListener;
		
		SilenceInstallListener(IFinishListener listener) {
			mListener = listener;
		}
		
		@Override
		public void onFinished() throws RemoteException {
			// Passes install completion on to the caller's listener; with no listener, it is
			// logged and dropped.
			if(mListener != null) {
				//调用回调函数(在安装APK时调用)
				mListener.onFinished();
			}else {
				Log.i(TAG, " mListener is null ");
			}
		}

		@Override
		public void onError(int returnCode, String msg) throws RemoteException {
			// Forwards the service's return code and message unchanged.
			if(mListener != null) {
				//调用回调函数(在安装APK时调用)
				mListener.onError(returnCode, msg);
			}else {
				Log.i(TAG, " mListener is null ");
			}
		}
	}
	
	//ISilenceUnInstallCallback接口的实现
	class SilenceUnInstallListener extends ISilenceUnInstallCallback.Stub{
		
		IFinishListener mListener;
		
		SilenceUnInstallListener(IFinishListener listener) {
			mListener = listener;
		}
		
		@Override
		public void onFinished() throws RemoteException {
			// Mirrors SilenceInstallListener, but for uninstall results.
			if(mListener != null) {
				//调用回调函数(在卸载APK时调用)
				mListener.onFinished();
			}else {
				Log.i(TAG, " mListener is null ");
			}
		}

		@Override
		public void onError(int returnCode, String msg) throws RemoteException {
			// Forwards the uninstall return code and message unchanged.
			if(mListener != null) {
				//调用回调函数(在卸载APK时调用)
				mListener.onError(returnCode, msg);
			}else {
				Log.i(TAG, " mListener is null ");
			}
		}
	}

	@Override
	public int writeProductNv(String data) {
		Log.i(TAG, " writeProductNv()  data: "+data);
		// Returns the service's int result unchanged, and its meaning is set by the service.
		return mMaiduSystemManager.writeProductNv(data);
	}

	@Override
	public String readProductNv() {
		Log.i(TAG, " readProductNv() ");
		// Returns whatever string the service holds, with no parsing here.
		return mMaiduSystemManager.readProductNv();
	}

	@Override
	public void setTetherSsidName(String name) {
		Log.i(TAG, " setTetherSsidName() ssidName "+name);
		mMaiduSystemManager.setTetherSsidName(name);
	}

	@Override
	public void setDeviceName(String name) {
		Log.i(TAG, " setDeviceName() directName "+name);
		mMaiduSystemManager.setDeviceName(name);
	}

	@Override
	public List<String> getPermissionWhitelist() {
		// The list is returned as the service gives it, with no copy made here.
		return mMaiduSystemManager.getPermissionWhitelist();
	}

	@Override
	public void addPkgNamesToPermissionWhitelist(List<String> pkgNames) {
		// Sends the whole list in one call, with no null or duplicate check here.
		mMaiduSystemManager.addPkgNamesToPermissionWhitelist(pkgNames);
	}

	@Override
	public List<String> getKeepAliveList() {
		return mMaiduSystemManager.getKeepAliveList();
	}

	@Override
	public void addPkgNamesToKeepAliveList(List<String> pkgNames) {
		mMaiduSystemManager.addPkgNamesToKeepAliveList(pkgNames);
	}

	@Override
	public void deletePkgNameFromPermissionWhitelist(String deletePackage) {
		// Removes one package name per call.
		mMaiduSystemManager.deletePkgNameFromPermissionWhitelist(deletePackage);
	}

	@Override
	public void deletePkgNameFromKeepAliveList(String deletePackage) {
		mMaiduSystemManager.deletePkgNameFromKeepAliveList(deletePackage);
	}

	@Override
	public boolean setEnableInstallWhiteList(boolean enable) {
		Log.i(TAG, " setEnableInstallWhiteList() enable "+enable);
		// Returns the service's success flag unchanged.
		return mMaiduSystemManager.setEnableInstallWhiteList(enable);
	}

	@Override
	public boolean setInstallWhiteList(List<String> list) {
		// The list's toString goes into the log, so a long list produces a long log line.
		Log.i(TAG, " setInstallWhiteList() list "+list);
		return mMaiduSystemManager.setInstallWhiteList(list);
	}

	@Override
	public boolean deleteInstallWhiteList(String deletePackage) {
		Log.i(TAG, " deleteInstallWhiteList() deletePackage "+deletePackage);
		return mMaiduSystemManager.deleteInstallWhiteList(deletePackage);
	}

	@Override
	public boolean clearWhiteList() {
		Log.i(TAG, " clearWhiteList() ");
		// Returns the service's result for clearing the install whitelist.
		return mMaiduSystemManager.clearWhiteList();
	}

	@Override
	public List<String> getInstallWhiteList() {
		Log.i(TAG, " getInstallWhiteList() ");
		return  mMaiduSystemManager.getInstallWhiteList();
	}

	@Override
	public String getWifiMacAddress() {
		// Returns the service's string as-is, with no format check here.
		return  mMaiduSystemManager.getWifiMacAddress();
	}

	@Override
	public void openCommonSerialPort(int baudrate) {
		Log.i(TAG, "openCommonSerialPort() ");
		// The baudrate goes to the service unchanged, with no range check here.
		mMaiduSystemManager.openCommonSerialPort(baudrate);
	}

	@Override
	public void closeCommonSerialPort() {
		Log.i(TAG, "closeCommonSerialPort() ");
		mMaiduSystemManager.closeCommonSerialPort();
	}

	@Override
	public void sendCommonSerialPortByte(byte[] tx_data) {
		Log.i(TAG, "sendCommonSerialPortByte() ");
		// Bytes are sent as given, and their content is not logged.
		mMaiduSystemManager.sendCommonSerialPortByte(tx_data);
	}

	@Override
	public byte[] receviedCommonSerialPortByte() {
		Log.i(TAG, "receviedCommonSerialPortByte() ");
		// Returns whatever bytes the service hands back; this method adds no waiting or buffering.
		return mMaiduSystemManager.receviedCommonSerialPortByte();
	}
}
