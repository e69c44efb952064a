package com.lanvelio.headline.module.mine.bean;

import com.lanvelio.headline.module.recommend.bean.MasterBean;

/**
 * A favourites list item; the same record as MasterBean.
 */
public class ShouCangBean extends MasterBean {
}
