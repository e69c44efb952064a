/*
 * Callbacks for RecomSauPresenter: the parsed recommended list, and the message returned after
 * saving an order.
 */
package com.lanvelio.headline.module.main.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.main.bean.RecomSauBean;

import java.util.List;

public interface RecomSauView extends BaseView {

    void getRcommendSauthorList(List<RecomSauBean> list);


    void saveOrderSau(String msg);
}
