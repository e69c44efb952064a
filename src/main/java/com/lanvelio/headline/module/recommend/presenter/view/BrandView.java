package com.lanvelio.headline.module.recommend.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.recommend.bean.BrandBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;

import java.util.List;

/**
 * Results the presenter passes to the view. userShou pairs the reply code with its result string.
 */
public interface BrandView extends BaseView {
    void getSauthor(BrandBean brandBean);
    void getPinpai();
    void order(String result);
    void getSauthorNewsList(List<MasterBean> masterBeens);
    void getPinpaiNewsList();
    void userDinyue();
    void sauthorJPush(String result);
    void userShou(int code,String result);

}
