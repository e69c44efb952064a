package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponseR;

import java.util.List;

/**
 * Response wrapper whose result payload is a list of MasterBean, plus the list timestamp and the count of new items.
 */
public class Master extends BaseApiResponseR<List<MasterBean>> {
    private String timestamp;
    private String news_num;

    public String getTimestamp() {
        return timestamp;
    }

    public String getNews_num() {
        return news_num;
    }
}
