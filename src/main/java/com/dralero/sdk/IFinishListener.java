/*
 * Callback that tells a caller how a silent APK install or uninstall ended.
 */
package com.dralero.sdk;

/**
 * APK安装卸载回调接口
 *
 */
public interface IFinishListener {
    void onFinished();//安装或卸载完成时候调用

    void onError(int returnCode, String msg);//安装或卸载错误时候调用
}
