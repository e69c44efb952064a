package com.lanvelio.headline.module.user.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

/**
 * Response wrapper whose result payload is a TransferBean.
 */
public class Transfer extends BaseApiResponseR<TransferBean> {
}
