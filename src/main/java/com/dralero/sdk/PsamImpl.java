/*
 * Implements the PSAM commands by forwarding each one unchanged to the system service held in
 * Base. Only the APDU path logs its command bytes first.
 */
package com.dralero.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * PSAM的基本功能接口类，并实现IPsam功能接口
 */
public class PsamImpl extends Base implements IPsam{
	private static final String TAG = "PsamImplLog";
	
	public PsamImpl(Context context) {
		super(context);	
	}
	
	@Override
	public boolean open() {
		return mMaiduSystemManager.openPsam();//向服务端发送信号，PSAM设备上电
	}

	@Override
	public boolean close() {
		return mMaiduSystemManager.closePsam();//向服务端发送断电信号，PSAM设备断电
	}
	
	@Override
	public byte[] reset() {
		return mMaiduSystemManager.resetPsam();//向服务端发送软复位信号
	}

	@Override
	public byte[] sendApdu(byte[] apduCommand) {
		//打印Apdu命令
		Log.i(TAG," sendApdu():apdu: "+ Arrays.toString(apduCommand));
		// The response bytes come straight from the service, and no status word is checked here.
		return mMaiduSystemManager.sendApdu(apduCommand);
	}
}
