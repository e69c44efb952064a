/*
 * String callback that routes a server reply by its code field. A reply with code 0 goes to
 * onStringSuccess, any other code goes to onStringFailure with the msg field, and a reply with no
 * code goes to onStringFailure("err").
 */
package com.lanvelio.headline.common.base;

import android.text.TextUtils;

import com.lanvelio.headline.utils.Utils;

import okhttpfinal.StringHttpRequestCallback;

/**
 * Http request callback
 */
public class MyStringHttpRequestCallback extends StringHttpRequestCallback {

    @Override
    protected void onSuccess(String response) {
        super.onSuccess(response);
        if (response.contains("code")) {
            if (Utils.getStateCode(response, "code") != null && !TextUtils.isEmpty(Utils.getStateCode(response, "code"))) {
                // For example, a code of "0" passes the whole response to onStringSuccess and a
                // code of "5" passes msg to onStringFailure, while a non-numeric code makes
                // parseInt throw.
                int stateCode = Integer.parseInt(Utils.getStateCode(response, "code"));
                String msg = Utils.getStateCode(response, "msg");
                if (stateCode == 0) {
                    onStringSuccess(response);
                } else {
                    onStringFailure(msg);
                }
            } else {
                onStringFailure("err");
            }
        } else {
            onStringFailure("err");
        }
    }

    public void onStringSuccess(String response) {

    }

    public void onStringFailure(String errorMesg){

    }
}
