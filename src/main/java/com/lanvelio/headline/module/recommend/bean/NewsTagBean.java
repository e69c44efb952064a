package com.lanvelio.headline.module.recommend.bean;

import java.util.List;

/**
 * Tags a user can mark a news item with.
 */
public class NewsTagBean {
    private List<Tag> tag;

    public List<Tag> getTag() {
        return tag;
    }
}
