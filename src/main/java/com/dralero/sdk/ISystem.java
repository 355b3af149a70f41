/*
 * Contract for device and system control: identity queries, reboot and update, silent APK install
 * and uninstall, global touch listening, product NV storage, network naming, package whitelists,
 * keep-alive lists, and a general serial port. Install and uninstall report their outcome through
 * IFinishListener. Touch events arrive through IPointEventListener until that same listener object
 * is unregistered.
 */
package com.dralero.sdk;

import java.util.List;

/**
 * 系统及硬件接口功能类命令接口
 *
 */
public interface ISystem {
	public String getSN();//获取设备序列号
	public String getRomVersion();//获取设备ROM版本信息
	public String getIMEI();//获取设备IMEI信息
	public String getIMSI();//获取设备IMSI信息
	public void reboot();//重启设备操作
	public void updateSystem(String filepath);//升级设备，其中filepath参数为升级文件存放路径

	public void installApk(String filepath, IFinishListener listener);//静默安装APK功能
	public void uninstallApk(String packname, IFinishListener listener);//静默卸载APK功能
	public boolean registerTouchListener(IPointEventListener listener);//注册全局触屏监听器
	/**
	 * Pass the same object that was given to registerTouchListener, since implementations match on
	 * that object.
	 */
	public boolean unRegisterTouchListener(IPointEventListener listener);//解注触屏监听器

	int writeProductNv(String data);
    String readProductNv();

    void setTetherSsidName(String ssid);
    void setDeviceName(String name);

    List<String> getPermissionWhitelist();
    void addPkgNamesToPermissionWhitelist(List<String> pkgNames);

    List<String> getKeepAliveList();
    void addPkgNamesToKeepAliveList(List<String> pkgNames);

    void deletePkgNameFromPermissionWhitelist(String deletePackage);
    void deletePkgNameFromKeepAliveList(String deletePackage);
    boolean setEnableInstallWhiteList(boolean enable);
    boolean setInstallWhiteList(List<String> list);
    boolean deleteInstallWhiteList(String deletePackage);
    boolean clearWhiteList();
    List<String> getInstallWhiteList();

    String getWifiMacAddress();

    void openCommonSerialPort(int baudrate);
    void closeCommonSerialPort();
    void sendCommonSerialPortByte(byte[] tx_data);
    byte[] receviedCommonSerialPortByte();
}
