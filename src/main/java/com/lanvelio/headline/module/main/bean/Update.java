package com.lanvelio.headline.module.main.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

import java.util.List;

/**
 * Response wrapper whose data payload is a list of UpdateBean; only the first is used.
 */
public class Update extends BaseApiResponse<List<UpdateBean>> {
}
