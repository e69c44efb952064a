package com.lanvelio.headline.common.base;

/**
 * MyBaseHttpRequestCallback for the {code, msg, result} envelope.
 */
public class MyBaseHttpRequestCallbackR<T extends BaseApiResponseR> extends MyBaseHttpRequestCallback<T> {
}
