package com.lanvelio.headline.module.mine.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

/**
 * Response wrapper whose result payload is a list of OrderBean.
 */
public class Order extends BaseApiResponseR<List<OrderBean>> {
}
