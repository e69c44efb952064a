/*
 * Callbacks the view receives for home tag types: allType and homeType take a TypeHomeResult, and
 * saveType takes a SaveTagBean plus a result string.
 */
package com.lanvelio.headline.module.recommend.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.recommend.bean.SaveTagBean;
import com.lanvelio.headline.module.recommend.bean.TypeHomeResult;

public interface HomeView extends BaseView {
    void allType(TypeHomeResult result);
    void homeType(TypeHomeResult result);
    void saveType(SaveTagBean saveTagBean,String result);

}
