package com.lanvelio.headline.module.main.bean;

/**
 * One advertisement: image, target url and title.
 */
public class AdvertisingBean {
    private String img;
    private String url;
    private String title;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
