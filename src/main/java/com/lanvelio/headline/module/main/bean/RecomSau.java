package com.lanvelio.headline.module.main.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

/**
 * Response wrapper whose result payload is a list of RecomSauBean.
 */
public class RecomSau extends BaseApiResponseR<List<RecomSauBean>> {
}
