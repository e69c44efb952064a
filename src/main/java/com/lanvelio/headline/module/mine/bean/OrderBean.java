package com.lanvelio.headline.module.mine.bean;

/**
 * A subscribed author or brand; is_close is "1" when its push is switched off.
 */
public class OrderBean {
    private String name;
    private String des;
    private String icon;
    private String is_close;

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }
}
