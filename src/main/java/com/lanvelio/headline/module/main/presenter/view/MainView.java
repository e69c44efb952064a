/*
 * Screen callbacks that MainPresenter fills with the menu list, the settings list and a single
 * update record, alongside BaseView's message and progress methods.
 */
package com.lanvelio.headline.module.main.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.main.bean.MenuBean;
import com.lanvelio.headline.module.main.bean.UpdateBean;
import com.lanvelio.headline.module.recommend.bean.SettingBean;

import java.util.List;

public interface MainView extends BaseView {

    void getMenu(List<MenuBean> list);

    void settings(List<SettingBean> list);

    void updateVersion(UpdateBean updateBean);
}
