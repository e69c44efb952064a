/*
 * Mutable holder for one entry: title, summary, url, three thumbnail strings plus a thumb array,
 * counts, author fields, flags, and a nested list of MasterRecomBean. Every getter returns its
 * field as stored, and every setter stores its argument with no check or conversion.
 */
package com.lanvelio.headline.module.recommend.bean;

import java.util.List;

public class MasterBean {
    /**
     * Most String fields start as empty strings, so their getters return "" rather than null on an
     * object no setter has touched. viewnum and commentnum are also Strings, so comparing or
     * adding them needs a parse first.
     */
    private String hit = "";
    private String show_jinbao = "";
    private String jc_des = "";
    private String title = "";
    private String nid = "";
    private String type = "";
    private String summary = "";
    /**
     * dateline and turn are the only int fields; both read 0 until a setter runs.
     */
    private int dateline;
    private String viewnum = "";
    private String is_login = "";
    private String thumb1 = "";
    private String thumb2 = "";
    private String thumb3 = "";
    /**
     * thumb has no initializer and stays null until setThumb is called. It is separate from thumb1
     * to thumb3, which start as empty strings.
     */
    private String[] thumb;
    private String commentnum = "";
    private String url = "";
    private int turn;
    private String sauthor = "";
    private String sauthor2 = "";
    private String is_dy = "";
    /**
     * sauthor_id starts as "0" rather than "", so an unset id reads as the string "0". is_favorite
     * starts the same way.
     */
    private String sauthor_id = "0";
    /**
     * Unlike the fields around it, sauthor_icon has no initializer and returns null until it is
     * set.
     */
    private String sauthor_icon;
    private String is_ad = "";
    private String des = "";
    private String collect = "";
    private String is_favorite = "0";
    private String is_yw = "";
    private String tj = "";

    /**
     * list starts null, not empty, so readers must handle null before iterating.
     */
    private List<MasterRecomBean> list;

    public String getTj() {
        return tj;
    }

    public void setTj(String tj) {
        this.tj = tj;
    }

    public String getIs_yw() {
        return is_yw;
    }

    public void setIs_yw(String is_yw) {
        this.is_yw = is_yw;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public List<MasterRecomBean> getList() {
        return list;
    }

    public void setList(List<MasterRecomBean> list) {
        this.list = list;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getSauthor_icon() {
        return sauthor_icon;
    }

    public void setSauthor_icon(String sauthor_icon) {
        this.sauthor_icon = sauthor_icon;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getSauthor_id() {
        return sauthor_id;
    }

    public void setSauthor_id(String sauthor_id) {
        this.sauthor_id = sauthor_id;
    }

    public String getSauthor2() {
        return sauthor2;
    }

    public void setSauthor2(String sauthor2) {
        this.sauthor2 = sauthor2;
    }

    public String getSauthor() {
        return sauthor;
    }

    public void setSauthor(String sauthor) {
        this.sauthor = sauthor;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getHit() {
        return hit;
    }

    public void setShow_jinbao(String show_jinbao) {
        this.show_jinbao = show_jinbao;
    }

    public String getShow_jinbao() {
        return show_jinbao;
    }

    public void setJc_des(String jc_des) {
        this.jc_des = jc_des;
    }

    public String getJc_des() {
        return jc_des;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getNid() {
        return nid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Any int is stored as given, including 0 and negative values.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getDateline() {
        return dateline;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setThumb1(String thumb1) {
        this.thumb1 = thumb1;
    }

    public String getThumb1() {
        return thumb1;
    }

    public void setThumb2(String thumb2) {
        this.thumb2 = thumb2;
    }

    public String getThumb2() {
        return thumb2;
    }

    public void setThumb3(String thumb3) {
        this.thumb3 = thumb3;
    }

    public String getThumb3() {
        return thumb3;
    }

    /**
     * Stores the caller's array reference itself. getThumb returns that same reference, so later
     * changes to the array show through it.
     */
    public void setThumb(String[] thumb) {
        this.thumb = thumb;
    }

    public String[] getThumb() {
        return thumb;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public int getTurn() {
        return turn;
    }

}
