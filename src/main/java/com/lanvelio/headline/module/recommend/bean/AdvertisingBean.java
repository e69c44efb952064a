/*
 * Read-only banner record parsed from JSON. It is separate from module.main.bean.AdvertisingBean,
 * which uses the field names img and url instead of image and link.
 */
package com.lanvelio.headline.module.recommend.bean;

/**
 * One banner: image, link and title.
 */
public class AdvertisingBean {
    private String image;
    private String link;
    private String title;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
