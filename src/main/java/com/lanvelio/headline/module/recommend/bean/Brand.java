package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

/**
 * Response wrapper whose data payload is a BrandBean.
 */
public class Brand extends BaseApiResponse<BrandBean> {
}
