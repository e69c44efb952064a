/*
 * Callbacks for search: hotSearch gets HotHistoryBean entries and keySearch gets MasterBean
 * results, while userShou and order pass a reply code or a result string.
 */
package com.lanvelio.headline.module.recommend.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.recommend.bean.HotHistoryBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;

import java.util.List;

public interface SearchView extends BaseView {
    void hotSearch(List<HotHistoryBean> result);
    void keySearch(List<MasterBean> beens);

    void userShou(int code, String result);

    void order(String result);

}
