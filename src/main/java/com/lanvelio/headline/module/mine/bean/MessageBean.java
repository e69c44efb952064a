/*
 * Read-only push message record. time is already a long, so multiplying it by 1000 gives Java
 * milliseconds, for example 90 becomes 90000.
 */
package com.lanvelio.headline.module.mine.bean;

/**
 * One push message; time is Unix seconds.
 */
public class MessageBean {
    private String title;
    private String type_name;
    private long time;
    private String icon;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
