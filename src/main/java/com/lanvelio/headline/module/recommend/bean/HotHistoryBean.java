package com.lanvelio.headline.module.recommend.bean;

/**
 * One hot search term.
 */
public class HotHistoryBean {
    private String title = "";

    public String getTitle() {
        return title;
    }
}
