package com.lanvelio.headline.module.main.bean;

/**
 * Latest app version: code is the version code, des holds ";"-separated lines, is_update "1" forces the update.
 */
public class UpdateBean {
    private String code;
    private String url;
    private String des = "";
    private String is_update;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDes() {
        return des;
    }

    public String getIs_update() {
        return is_update;
    }
}
