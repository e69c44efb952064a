/*
 * Response envelope holding one AdvertisingBean plus an integer code, an emptiness flag and a
 * message, read and written through plain accessors.
 */
package com.lanvelio.headline.module.main.bean;

public class Advertising {

    private int coode;
    private int data_is_null;
    private AdvertisingBean data;
    private String msg;

    public int getCoode() {
        return coode;
    }

    public void setCoode(int coode) {
        this.coode = coode;
    }

    public int getData_is_null() {
        return data_is_null;
    }

    public void setData_is_null(int data_is_null) {
        this.data_is_null = data_is_null;
    }

    public AdvertisingBean getData() {
        return data;
    }

    /**
     * The data field is written by setResult, not by a setData method, so anything that fills this
     * bean by setter name must use setResult.
     */
    public void setResult(AdvertisingBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }




}
