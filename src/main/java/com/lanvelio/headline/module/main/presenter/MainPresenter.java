/*
 * Fetches the main screen's menu, its settings and the latest version record with GET requests to
 * the endpoint URL from AppApplication's ApiGetBean, then hands the parsed results to the attached
 * MainView. Each method passes the caller's RequestParams unchanged and uses the same callback
 * shape. A non-JSON body shows the generic error string, and a JSON body is parsed with
 * Utils.fromJson into a bean whose data goes to the view. A string failure shows its own text, and
 * a transport failure shows the error string and calls showNotData. mView and activity are
 * inherited from BasePresenter and must be set before a response arrives.
 */
package com.lanvelio.headline.module.main.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.main.bean.Menu;
import com.lanvelio.headline.module.main.bean.Update;
import com.lanvelio.headline.module.main.presenter.view.MainView;
import com.lanvelio.headline.module.recommend.bean.Setting;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

public class MainPresenter extends BasePresenter<MainView> {

    public void menuData(RequestParams params) {
        // The URL is read from the shared ApiGetBean at call time, so a base changed through
        // setBaseurl applies to later requests; which data comes back depends on params.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                // Checking isJson first keeps fromJson from being handed an error page or other
                // non-JSON text.
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Menu menu = Utils.fromJson(s, Menu.class);
                    mView.getMenu(menu.getData());
                }
            }

            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
                mView.showMessage(s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The library's msg is not shown; the user sees the localized error_message
                // string, and the view is told there is no data.
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void setting(RequestParams params) {
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Setting setting = Utils.fromJson(s, Setting.class);
                    mView.settings(setting.getData());
                }
            }

            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
                mView.showMessage(s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void updateVersioin(RequestParams params) {
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Update update = Utils.fromJson(s, Update.class);
                    // Only the first entry is forwarded: a list of three records calls
                    // updateVersion with index 0, while a null bean, null list or empty list calls
                    // nothing on the view.
                    if (update != null && update.getData() != null && update.getData().size() > 0) {
                        mView.updateVersion(update.getData().get(0));
                    }
                }
            }

            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
                mView.showMessage(s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
