package com.lanvelio.headline.module.recommend.bean;

/**
 * A comment under a news item; dateline is Unix seconds as text.
 */
public class WebCommitBean {
    private String dateline;
    private String username;
    private String message;
    private String avatar;

    public String getDateline() {
        return dateline;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatar() {
        return avatar;
    }
}
