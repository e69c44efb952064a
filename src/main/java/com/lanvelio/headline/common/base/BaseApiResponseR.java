package com.lanvelio.headline.common.base;

/**
 * Response envelope {code, msg, result}; code 0 = success.
 */
public class BaseApiResponseR<T> extends BaseApiResponseZT {
    private T result;

    public T getResult() {
        return result;
    }
}
