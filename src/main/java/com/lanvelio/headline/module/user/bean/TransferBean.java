/*
 * Plain data holder for one item's author, title, description, icon, favourite and count fields,
 * with one getter and one setter per field and no validation, conversion or derived values.
 * Whatever a setter receives, including null, its getter returns unchanged.
 */
package com.lanvelio.headline.module.user.bean;

public class TransferBean {
    private String commentnum;
    private String des;
    private String fav;
    private String icon;
    /**
     * The only numeric field; it reads 0 until set, while the count-like fields around it stay
     * Strings that callers must parse themselves.
     */
    private int is_favorite;
    private String people_num;
    private String sauthor;
    private String title;

    public String getSauthor() {
        return sauthor;
    }

    public void setSauthor(String sauthor) {
        this.sauthor = sauthor;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getFav() {
        return fav;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getCommentnum() {
        return commentnum;
    }
}
