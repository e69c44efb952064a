/*
 * Mutable holder for the WeChat, Weibo and QQ share credentials, filled by a ShareParser from a
 * configuration stream. ShareUtils.init reads the WeChat app id and secret and the QQ app id from
 * the first bean in the parsed list. The accessors store and return values with no checks, so any
 * field can be null.
 */
package com.lanvelio.headline.share;

public class ShareBean {
    private String wxAppId;           //★微信信息
    private String wxAppSecret;  //微信开发者密钥秘钥
    private String sinaAppId;                   //微博appid
    private String qqAppId;                   //★QQ分享的appid
    private String sinaRedirectUrl;          //★微博分享回调URL

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public String getSinaAppId() {
        return sinaAppId;
    }

    public void setSinaAppId(String sinaAppId) {
        this.sinaAppId = sinaAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public void setSinaRedirectUrl(String sinaRedirectUrl) {
        this.sinaRedirectUrl = sinaRedirectUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
