/*
 * Holds one category's cname, categoryid, icon, desc and is_login as strings, which stay null
 * until set. A bLoadData flag starts false and changes only through setbLoadData.
 */
package com.lanvelio.headline.module.recommend.bean;

public class TypeHomeBean {
    private String cname;
    private String categoryid;
    private String icon;
    private String desc;
    private String is_login;
    //  是否已经加载资讯
    private boolean bLoadData = false;

    /**
     * The accessors keep the field's casing as isbLoadData and setbLoadData, so callers must use
     * these exact names.
     */
    public boolean isbLoadData() {
        return bLoadData;
    }

    public void setbLoadData(boolean bLoadData) {
        this.bLoadData = bLoadData;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCname() {
        return cname;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_login() {
        return is_login;
    }
}
