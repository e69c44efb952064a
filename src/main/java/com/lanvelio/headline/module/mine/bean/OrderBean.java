package com.lanvelio.headline.module.mine.bean;

import com.lanvelio.headline.module.recommend.bean.BrandBean;

/**
 * A subscribed author or brand, the record BrandBean reads; is_close is "0" when its push is switched off.
 */
public class OrderBean extends BrandBean {
}
