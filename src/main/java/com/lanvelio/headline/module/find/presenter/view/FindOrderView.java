/*
 * Callbacks for the find presenter: three receive parsed FindOrderInfo lists, and order receives
 * the follow request's server message.
 */
package com.lanvelio.headline.module.find.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.find.bean.FindOrderInfo;

public interface FindOrderView extends BaseView {
    
    void getFindOrderList(FindOrderInfo info);

    void getFindRecomList(FindOrderInfo info);

    void getAllOrder(FindOrderInfo info);
    
    void order(String msg);
}
