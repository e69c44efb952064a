package com.lanvelio.headline.module.user.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

/**
 * Response wrapper whose data payload is a UserInfo.
 */
public class UserResult extends BaseApiResponse<UserInfo> {
}
