package com.lanvelio.headline.module.main.bean;

import com.lanvelio.headline.module.find.bean.FindOrderBean;

/**
 * A recommended author (the same author record as FindOrderBean); bChoose is a local selection flag, not sent by the server.
 */
public class RecomSauBean extends FindOrderBean {
    private boolean bChoose;

    public boolean isbChoose() {
        return bChoose;
    }

    public void setbChoose(boolean bChoose) {
        this.bChoose = bChoose;
    }
}
