/*
 * Holds two URLs: getBaseurl appends the "/new_api.php" endpoint to the stored base on each call,
 * while getOrgBaseurl returns the stored base exactly as set.
 */
package com.lanvelio.headline.module.main.bean;

public class ApiGetBean {

    private String baseurl;
    private String bbaseurl;

    public String getBaseurl() {
        return baseurl + "/new_api.php";
    }
    public String getOrgBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getBbaseurl() {
        return bbaseurl;
    }

    public void setBbaseurl(String bbaseurl) {
        this.bbaseurl = bbaseurl;
    }
}
