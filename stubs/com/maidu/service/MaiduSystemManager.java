/*
 * Plain stand-in of the device behind the "maidu_service" system service (see README): the real
 * one lives in the device's ROM and can't be had here. It keeps the device's state in memory:
 * identity values handed to its constructor, a PSAM card, a touch screen (touch stands for it),
 * installed packages, product NV, package lists and a common serial port wired as a loopback plug.
 * An installed package's name is taken from the APK file's name less ".apk".
 * Reboot, system update and network names are the device's own effects: they are logged and kept.
 */
package com.maidu.service;

import android.os.RemoteException;
import android.util.Log;

import com.maidu.aidl.IGlobalScreenTouchMonitor;
import com.maidu.aidl.ISilenceInstallCallback;
import com.maidu.aidl.ISilenceUnInstallCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaiduSystemManager {
	private static final String TAG = "MaiduDevice";
	public static final int ERROR_FILE_NOT_FOUND = -3;//安装文件不存在
	public static final int ERROR_NOT_IN_WHITELIST = -110;//安装白名单已开启且包名不在其中
	public static final int ERROR_UNKNOWN_PACKAGE = -1;//卸载的包名未安装

	private final String mSerial, mRomVersion, mImei, mImsi, mWifiMac;
	private final byte[] mPsamAtr;
	private boolean mPsamPowered = false;
	private final SecureRandom mRandom = new SecureRandom();

	private final List<IGlobalScreenTouchMonitor> mTouchMonitors = new ArrayList<IGlobalScreenTouchMonitor>();
	private final Set<String> mInstalled = new HashSet<String>();
	private String mProductNv = null;
	private final List<String> mPermissionWhitelist = new ArrayList<String>();
	private final List<String> mKeepAliveList = new ArrayList<String>();
	private boolean mInstallWhiteListEnabled = false;
	private final List<String> mInstallWhiteList = new ArrayList<String>();

	private boolean mSerialPortOpen = false;
	private final ByteArrayOutputStream mSerialPending = new ByteArrayOutputStream();

	public String mTetherSsidName = null;
	public String mDeviceName = null;

	public MaiduSystemManager(String serial, String romVersion, String imei, String imsi, String wifiMac, byte[] psamAtr) {
		mSerial = serial;
		mRomVersion = romVersion;
		mImei = imei;
		mImsi = imsi;
		mWifiMac = wifiMac;
		mPsamAtr = psamAtr.clone();
	}

	public String getDeviceSerial() { return mSerial; }
	public String getRomVersion() { return mRomVersion; }
	public String getIMEI() { return mImei; }
	public String getIMSI() { return mImsi; }
	public String getWifiMacAddress() { return mWifiMac; }

	public void reboot() {
		Log.i(TAG, "reboot");
	}

	public void updateSystem(String filepath) {
		Log.i(TAG, "updateSystem " + filepath + " exists=" + new File(filepath).isFile());
	}

	public void setTetherSsidName(String ssid) {
		Log.i(TAG, "setTetherSsidName " + ssid);
		mTetherSsidName = ssid;
	}

	public void setDeviceName(String name) {
		Log.i(TAG, "setDeviceName " + name);
		mDeviceName = name;
	}

	// PSAM card
	public boolean openPsam() {
		mPsamPowered = true;
		return true;
	}

	public boolean closePsam() {
		mPsamPowered = false;
		return true;
	}

	public byte[] resetPsam() {
		return mPsamPowered ? mPsamAtr.clone() : null;
	}

	public byte[] sendApdu(byte[] apdu) {
		if (!mPsamPowered) {
			return null;
		}
		if (apdu.length < 4) {
			return new byte[] {0x67, 0x00};//长度错误
		}
		switch (apdu[1] & 0xFF) {
		case 0xA4://SELECT
			return new byte[] {(byte) 0x90, 0x00};
		case 0x84://GET CHALLENGE
			int le = apdu.length > 4 ? apdu[4] & 0xFF : 0;
			byte[] answer = new byte[le + 2];
			mRandom.nextBytes(answer);
			answer[le] = (byte) 0x90;
			answer[le + 1] = 0x00;
			return answer;
		default:
			return new byte[] {0x6D, 0x00};//指令不支持
		}
	}

	// Touch screen
	public boolean registerTouchListener(IGlobalScreenTouchMonitor monitor) {
		mTouchMonitors.add(monitor);
		return true;
	}

	public boolean unRegisterTouchListener(IGlobalScreenTouchMonitor monitor) {
		return mTouchMonitors.remove(monitor);
	}

	/** Stands for the screen: sends one touch event to each registered monitor. */
	public void touch(int code) {
		for (IGlobalScreenTouchMonitor monitor : new ArrayList<IGlobalScreenTouchMonitor>(mTouchMonitors)) {
			try {
				monitor.onInputEvent(code);
			} catch (RemoteException e) {
				Log.w(TAG, "touch monitor failed", e);
			}
		}
	}

	// Silent install and uninstall; the callbacks come at once, on the caller's thread
	public void installApk(String filepath, ISilenceInstallCallback callback) {
		File file = new File(filepath);
		String pkg = file.getName().replaceFirst("\\.apk$", "");
		try {
			if (!file.isFile()) {
				callback.onError(ERROR_FILE_NOT_FOUND, "no such file: " + filepath);
			} else if (mInstallWhiteListEnabled && !mInstallWhiteList.contains(pkg)) {
				callback.onError(ERROR_NOT_IN_WHITELIST, "not in install whitelist: " + pkg);
			} else {
				mInstalled.add(pkg);
				callback.onFinished();
			}
		} catch (RemoteException e) {
			Log.w(TAG, "install callback failed", e);
		}
	}

	public void uninstallApk(String pkg, ISilenceUnInstallCallback callback) {
		try {
			if (mInstalled.remove(pkg)) {
				callback.onFinished();
			} else {
				callback.onError(ERROR_UNKNOWN_PACKAGE, "not installed: " + pkg);
			}
		} catch (RemoteException e) {
			Log.w(TAG, "uninstall callback failed", e);
		}
	}

	// Product NV
	public int writeProductNv(String data) {
		mProductNv = data;
		return data.getBytes(StandardCharsets.UTF_8).length;
	}

	public String readProductNv() {
		return mProductNv;
	}

	// Permission whitelist, keep-alive list and install whitelist
	public List<String> getPermissionWhitelist() {
		return new ArrayList<String>(mPermissionWhitelist);
	}

	public void addPkgNamesToPermissionWhitelist(List<String> pkgNames) {
		addAbsent(mPermissionWhitelist, pkgNames);
	}

	public void deletePkgNameFromPermissionWhitelist(String pkgName) {
		mPermissionWhitelist.remove(pkgName);
	}

	public List<String> getKeepAliveList() {
		return new ArrayList<String>(mKeepAliveList);
	}

	public void addPkgNamesToKeepAliveList(List<String> pkgNames) {
		addAbsent(mKeepAliveList, pkgNames);
	}

	public void deletePkgNameFromKeepAliveList(String pkgName) {
		mKeepAliveList.remove(pkgName);
	}

	private static void addAbsent(List<String> list, List<String> pkgNames) {
		for (String pkgName : pkgNames) {
			if (!list.contains(pkgName)) {
				list.add(pkgName);
			}
		}
	}

	public boolean setEnableInstallWhiteList(boolean enable) {
		mInstallWhiteListEnabled = enable;
		return true;
	}

	public boolean setInstallWhiteList(List<String> list) {
		mInstallWhiteList.clear();
		mInstallWhiteList.addAll(list);
		return true;
	}

	public boolean deleteInstallWhiteList(String pkgName) {
		return mInstallWhiteList.remove(pkgName);
	}

	public boolean clearWhiteList() {
		mInstallWhiteList.clear();
		return true;
	}

	public List<String> getInstallWhiteList() {
		return new ArrayList<String>(mInstallWhiteList);
	}

	// Common serial port: a loopback plug, so what is sent while open comes back
	public void openCommonSerialPort(int baudrate) {
		Log.i(TAG, "openCommonSerialPort " + baudrate);
		mSerialPortOpen = true;
	}

	public void closeCommonSerialPort() {
		mSerialPortOpen = false;
		mSerialPending.reset();
	}

	public void sendCommonSerialPortByte(byte[] data) {
		if (mSerialPortOpen) {
			mSerialPending.write(data, 0, data.length);
		}
	}

	public byte[] receviedCommonSerialPortByte() {
		if (!mSerialPortOpen) {
			return null;
		}
		byte[] received = mSerialPending.toByteArray();
		mSerialPending.reset();
		return received;
	}
}
