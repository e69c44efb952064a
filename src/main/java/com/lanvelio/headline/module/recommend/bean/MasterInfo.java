package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

/**
 * Response wrapper whose result payload is a single MasterBean.
 */
public class MasterInfo extends BaseApiResponseR<MasterBean> {
}
