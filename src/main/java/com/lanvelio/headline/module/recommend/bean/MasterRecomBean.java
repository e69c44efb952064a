package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.module.find.bean.FindOrderBean;

/**
 * A recommended author inside a feed row: the same author record as FindOrderBean; is_dy is "1" when subscribed.
 */
public class MasterRecomBean extends FindOrderBean {
}
