/*
 * Callback handing over a view's changed content as a String.
 */
package com.soltebex.xiawan.activityresult;

/**
 * 该接口用于当View触发内容改变事件时提供回调
 *
 */
public interface TextListener {

    public void onTextChanged(String s);
}
