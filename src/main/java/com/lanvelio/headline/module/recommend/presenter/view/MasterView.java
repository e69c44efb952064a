package com.lanvelio.headline.module.recommend.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.mine.bean.NoticeNumBean;
import com.lanvelio.headline.module.recommend.bean.AdvertisingBean;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.bean.NewsTagBean;

import java.util.List;

/**
 * Results the presenter passes to the view. userShou pairs the reply code with its result string;
 * getNoticeNum receives a NoticeNumBean from the mine module.
 */
public interface MasterView extends BaseView {
    void GetTJNews(MasterBean masterBean);
    void MasterData(Master master);
    void NewsTag(NewsTagBean tagBean);
    void saveNewsNot(String result);
    void userShou(int code,String result);
    void order(String result);
    void Advertising(List<AdvertisingBean> advertisingBeanList);
    void getNoticeNum(NoticeNumBean bean);
}
