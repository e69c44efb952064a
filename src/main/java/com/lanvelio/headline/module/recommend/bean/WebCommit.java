package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

/**
 * Response wrapper whose result payload is a list of WebCommitBean.
 */
public class WebCommit extends BaseApiResponseR<List<WebCommitBean>> {
}
