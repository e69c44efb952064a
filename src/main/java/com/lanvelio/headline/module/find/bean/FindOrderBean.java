/*
 * Author record as parsed from server JSON, with every field kept as a string. is_dy is the only
 * field with a setter, so the subscribe state can be changed locally while the other fields stay
 * as parsed. BrandBean, RecomSauBean and MasterRecomBean inherit this record.
 */
package com.lanvelio.headline.module.find.bean;

/**
 * A recommended or subscribable author; is_dy is "1" when subscribed.
 */
public class FindOrderBean {
    private String id;
    private String sauthor;
    private String name;
    private String icon;
    private String des;
    private String fensi;
    private String is_dy;

    public String getId() {
        return id;
    }

    public String getSauthor() {
        return sauthor;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDes() {
        return des;
    }

    public String getFensi() {
        return fensi;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }
}
