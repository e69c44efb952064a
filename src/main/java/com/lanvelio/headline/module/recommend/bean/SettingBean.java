package com.lanvelio.headline.module.recommend.bean;

/**
 * A named url setting ("fx" = share url, "gy" = about-us url).
 */
public class SettingBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
