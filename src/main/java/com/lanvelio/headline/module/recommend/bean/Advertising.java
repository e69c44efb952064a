package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

/**
 * Response wrapper whose result payload is a list of banner AdvertisingBean.
 */
public class Advertising extends BaseApiResponseR<List<AdvertisingBean>> {
}
