package com.lanvelio.headline.common.base;

/**
 * Response envelope {code, msg, result}; code 0 = success.
 */
public class BaseApiResponseR<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
