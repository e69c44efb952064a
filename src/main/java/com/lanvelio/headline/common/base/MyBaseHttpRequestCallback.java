package com.lanvelio.headline.common.base;

import okhttpfinal.BaseHttpRequestCallback;

/**
 * Splits parsed responses: code 0 goes to onBeanSuccess, any other code to onBeanFailure.
 */
public class MyBaseHttpRequestCallback<T extends BaseApiResponseZT> extends BaseHttpRequestCallback<T> {

    @Override
    protected void onSuccess(T t) {
        if (t.getCode() == 0) {
            onBeanSuccess(t);
        } else {
            onBeanFailure(t);
        }
    }

    public void onBeanSuccess(T t) {
    }

    public void onBeanFailure(T t) {
    }
}
