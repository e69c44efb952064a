package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

import java.util.List;

/**
 * Response wrapper whose data payload is a list of SettingBean.
 */
public class Setting extends BaseApiResponse<List<SettingBean>> {
}
