package com.lanvelio.headline.common.base;

/**
 * Status-only response {code, msg}; code 0 = success.
 */
public class BaseApiResponseZT {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
