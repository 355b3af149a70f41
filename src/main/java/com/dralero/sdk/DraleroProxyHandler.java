/*
 * Dynamic-proxy handler that logs the name of each intercepted method, then forwards the same call
 * and arguments by reflection to the wrapped target object.
 */
package com.dralero.sdk;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理拦截到所需要反射的类
 *
 */
public class DraleroProxyHandler implements InvocationHandler {
	
	private static final String TAG = "DraleroProxyHandlerLog";
	
	private Object obj;
	
	public DraleroProxyHandler(Object obj) {
		this.obj = obj;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {	
		//打印被调用方法的名称
		Log.i(TAG," invoke():method.getName(): "+method.getName());
		
		// An exception thrown by the target is rethrown as-is to the proxy caller.
		try {
			return method.invoke(obj, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

}
