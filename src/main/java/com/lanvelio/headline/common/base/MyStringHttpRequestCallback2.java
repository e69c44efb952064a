/*
 * String callback that sends any non-empty reply to onStringSuccess and an empty or null reply to
 * onStringFailure, without checking its content; subclasses override both hooks.
 */
package com.lanvelio.headline.common.base;

import android.text.TextUtils;

import okhttpfinal.StringHttpRequestCallback;

public class MyStringHttpRequestCallback2 extends StringHttpRequestCallback {

    @Override
    protected void onSuccess(String response) {
        super.onSuccess(response);
        if (!TextUtils.isEmpty(response)) {
            onStringSuccess(response);
        } else {
            onStringFailure(response);
        }

    }

    /**
     * 请求成功回调
     *
     * @param response 请求返回的结果
     */
    public void onStringSuccess(String response) {
    }

    public void onStringFailure(String errorMesg) {
    }
}
