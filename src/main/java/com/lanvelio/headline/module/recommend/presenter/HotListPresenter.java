/*
 * Serves a HotListView with three GET requests to the base URL from
 * AppApplication.getApiGetBean(). The first is a list request whose raw string is parsed into
 * Master. The second, addShouC, has its body parsed into BaseApiResponseZT. The third, order, uses
 * a typed BaseApiResponse callback. addShouC and order match BrandPresenter's methods of the same
 * names callback for callback, so a change to one usually belongs in both.
 */
package com.lanvelio.headline.module.recommend.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.presenter.view.HotListView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

public class HotListPresenter extends BasePresenter<HotListView> {

    /**
     * Shows progress on start, and each error branch hides it before reporting. A JSON body is
     * parsed as Master, and master.getResult() is passed to getTJNewsList.
     */
    public void getTJNewsList(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean()
                .getBaseurl(), params, new MyStringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String jsonString) {
                super.onStringSuccess(jsonString);
                if (!Utils.isJson(jsonString)) {
                    // For a non-JSON body, progress is hidden here because onFinish below does not
                    // hide it.
                    mView.hideProgress();
                    mView.showMessage(activity.getResources()
                            .getString(R.string.error_message));
                } else {
                    Master master = Utils.fromJson(jsonString, Master.class);
                    mView.getTJNewsList(master.getResult());
                }
            }

            @Override
            public void onStringFailure(String content) {
                super.onStringFailure(content);
                mView.hideProgress();
                // The failure content itself becomes the message, not the error_message resource.
                mView.showMessage(content);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport errors discard errorCode and msg, show the fixed resource text, and
                // then call showNotData.
                mView.hideProgress();
                mView.showMessage(activity.getResources()
                        .getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    //  添加收藏
    public void addShouC(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            // This is the only callback in the class not taken from the My-prefixed base classes;
            // onSuccess keeps its protected access as an override.
            @Override
            protected void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                if (!Utils.isJson(jsonString)) {
                    mView.showMessage(activity.getResources()
                            .getString(R.string.error_message));
                } else {
                    BaseApiResponseZT result = Utils.fromJson(jsonString, BaseApiResponseZT.class);
                    // code and msg go to the view untouched; nothing here branches on the code.
                    mView.userShou(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // hideProgress runs here and again in onFinish.
                mView.hideProgress();
                mView.showMessage(activity.getResources()
                        .getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    //  订阅
    public void order(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse result) {
                super.onBeanSuccess(result);
                // Only the message reaches mView.order; nothing else from the response is read.
                mView.order(result.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse result) {
                super.onBeanFailure(result);
                mView.showMessage(result.getMsg());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.showMessage(activity.getResources()
                        .getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the progress shown in onStart.
                mView.hideProgress();
            }
        });
    }
}
