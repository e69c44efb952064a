/*
 * Binds BaseApiResponseR to a List of HotHistoryBean as its payload.
 */
package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

public class HotHistory extends BaseApiResponseR<List<HotHistoryBean>> {
}
