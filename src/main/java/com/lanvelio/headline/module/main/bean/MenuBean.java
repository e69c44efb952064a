package com.lanvelio.headline.module.main.bean;

/**
 * One server menu entry.
 */
public class MenuBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
