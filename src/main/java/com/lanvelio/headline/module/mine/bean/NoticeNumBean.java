package com.lanvelio.headline.module.mine.bean;

/**
 * Number of unread notices, as text.
 */
public class NoticeNumBean {
    private String num;

    public String getNum() {
        return num;
    }
}
