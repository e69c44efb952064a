package com.lanvelio.headline.common.base;

/**
 * Response envelope {code, msg, data}; code 0 = success.
 */
public class BaseApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
