/*
 * List form of the Advertising envelope, with the same code, emptiness flag and message, but data
 * holds a list of AdvertisingBean entries.
 */
package com.lanvelio.headline.module.main.bean;

import java.util.List;

public class PopupAdvertising {

    private int coode;
    private int data_is_null;
    private List<AdvertisingBean> data;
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

    public List<AdvertisingBean> getData() {
        return data;
    }

    /**
     * As in Advertising, the list is stored through setResult rather than setData, and the
     * reference passed in is assigned directly to the field.
     */
    public void setResult(List<AdvertisingBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
