/*
 * Looks up the "maidu_service" system service once per instance and keeps it in a public field
 * that every subclass method calls through.
 */
package com.dralero.sdk;

import android.content.Context;
import android.util.Log;

import com.maidu.service.MaiduSystemManager;

/**
 * 基类，获取maidu_service系统服务对象
 */
public class Base {
	private static final String TAG = "BaseLog";
	public MaiduSystemManager mMaiduSystemManager = null;
	public Base(Context context) {
		mMaiduSystemManager = (MaiduSystemManager)context.getSystemService("maidu_service");//获取maidu_service服务
		Log.i(TAG," PsamImpl():mMaiduSystemManager: "+mMaiduSystemManager);
	}

}
