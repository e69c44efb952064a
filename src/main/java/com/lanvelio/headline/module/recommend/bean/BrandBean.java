package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.module.find.bean.FindOrderBean;

/**
 * Author or brand header: the author record of FindOrderBean plus its article count, push state and
 * share page; is_dy "1" = subscribed, is_close "0" = push switched off.
 */
public class BrandBean extends FindOrderBean {
    private String nums;
    private String is_close;
    private String shareurl;

    public String getNums() {
        return nums;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }

    public String getShareurl() {
        return shareurl;
    }
}
