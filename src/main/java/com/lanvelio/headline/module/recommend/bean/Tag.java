/*
 * Read-only news tag, holding the string id and display name parsed from NewsTagBean's list.
 */
package com.lanvelio.headline.module.recommend.bean;

/**
 * One news tag.
 */
public class Tag {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
