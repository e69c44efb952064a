package com.lanvelio.headline.module.mine.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

/**
 * Response wrapper whose result payload is a NoticeNumBean.
 */
public class NoticeNum extends BaseApiResponseR<NoticeNumBean> {
}
