package com.lanvelio.headline.module.recommend.bean;

/**
 * A recommended author inside a feed row; is_dy is "1" when subscribed.
 */
public class MasterRecomBean {
    private String id;
    private String sauthor;
    private String name;
    private String icon;
    private String fensi;
    private String is_dy;

    public String getId() {
        return id;
    }

    public String getSauthor() {
        return sauthor;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getFensi() {
        return fensi;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }
}
