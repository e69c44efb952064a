/*
 * Mutable holder for one option, made up of its label and whether it is chosen. Both values are
 * set through setters, not parsed.
 */
package com.lanvelio.headline.module.mine.bean;

/**
 * A local push-frequency choice.
 */
public class PushAskBean {
    private String name;
    private boolean bChoose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isbChoose() {
        return bChoose;
    }

    public void setbChoose(boolean bChoose) {
        this.bChoose = bChoose;
    }
}
