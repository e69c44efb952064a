package com.lanvelio.headline.module.main.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

import java.util.List;

/**
 * Response wrapper whose data payload is a list of MenuBean.
 */
public class Menu extends BaseApiResponse<List<MenuBean>> {
}
