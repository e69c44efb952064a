package com.lanvelio.headline.common.base;

/**
 * Response envelope {code, msg, data}; code 0 = success.
 */
public class BaseApiResponse<T> extends BaseApiResponseZT {
    private T data;

    public T getData() {
        return data;
    }
}
