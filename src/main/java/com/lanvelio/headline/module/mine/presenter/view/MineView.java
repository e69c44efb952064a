/*
 * Declares the callbacks MinePresenter uses to hand results to the personal-centre screen. The two
 * userShou overloads keep the favourites list apart from the code and message returned when a
 * favourite is added.
 */
package com.lanvelio.headline.module.mine.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;

import java.util.List;

/**
 * 个人中心.
 */
public interface MineView extends BaseView {

    void userShou(List<MasterBean> masterBeans);

    void userCommit(List<CommitBean> commitBeans);

    void tipOff(String msg, boolean isSuccess);

    void userOrder(List<OrderBean> orderBeans);

    void carBrand(List<OrderBean> orderBeans);

    void sauthorJPush(String msg);

    void userShou(int cod, String msg);
}
