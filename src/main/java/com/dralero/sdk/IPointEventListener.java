/*
 * Callback that receives each global touch event as an integer code.
 */
package com.dralero.sdk;

/**
 * 触屏回调接口类
 *
 */
public interface IPointEventListener {
    void onInputEvent(int code);//触屏事件回调API,在该回调函数中，客户实现相应的业务功能
}
