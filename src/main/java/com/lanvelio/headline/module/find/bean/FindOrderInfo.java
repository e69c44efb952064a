package com.lanvelio.headline.module.find.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

import java.util.List;

/**
 * Response wrapper whose data payload is a list of FindOrderBean.
 */
public class FindOrderInfo extends BaseApiResponse<List<FindOrderBean>> {
}
