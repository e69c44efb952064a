package com.lanvelio.headline.module.recommend.bean;

/**
 * Author or brand header; is_dy "1" = subscribed, is_close "1" = push switched off.
 */
public class BrandBean {
    private String id;
    private String name;
    private String icon;
    private String des;
    private String nums;
    private String fensi;
    private String is_dy;
    private String is_close;
    private String shareurl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDes() {
        return des;
    }

    public String getNums() {
        return nums;
    }

    public String getFensi() {
        return fensi;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }

    public String getShareurl() {
        return shareurl;
    }
}
