/*
 * Read-only comment record in which every field stays the raw JSON string. dateline has to be
 * parsed as a number and multiplied by 1000 before Java can use it as milliseconds, so "60"
 * becomes 60000.
 */
package com.lanvelio.headline.module.mine.bean;

/**
 * One of the user's comments; dateline is Unix seconds as text, aid the news id.
 */
public class CommitBean {
    private String username;
    private String dateline;
    private String message;
    private String title;
    private String avatar_url;
    private String thumb;
    private String url;
    private String aid;

    public String getUsername() {
        return username;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getAid() {
        return aid;
    }
}
