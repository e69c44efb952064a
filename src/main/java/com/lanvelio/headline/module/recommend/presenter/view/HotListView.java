/*
 * Callbacks for a list view: getTJNewsList delivers MasterBean items, and order passes a single
 * result string.
 */
package com.lanvelio.headline.module.recommend.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.recommend.bean.MasterBean;

import java.util.List;

public interface HotListView extends BaseView {
    void getTJNewsList(List<MasterBean> result);
    /**
     * Gets the reply code together with the result.
     */
    void userShou(int code,String result);
    void order(String result);

}
