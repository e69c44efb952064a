package com.lanvelio.headline.module.main.bean;

/**
 * A recommended author; bChoose is a local selection flag, not sent by the server.
 */
public class RecomSauBean {
    private String id;
    private String name;
    private String icon;
    private String fensi;
    private boolean bChoose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getFensi() {
        return fensi;
    }

    public boolean isbChoose() {
        return bChoose;
    }

    public void setbChoose(boolean bChoose) {
        this.bChoose = bChoose;
    }
}
