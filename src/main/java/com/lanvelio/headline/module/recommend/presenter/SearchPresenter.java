/*
 * Drives a search screen: loads hot and history searches, runs a keyword search, adds an item to
 * favourites and adds a book to the shelf, reporting each outcome to a SearchView. Each request is
 * a GET to the application's base URL with the caller's params, wrapped in showProgress on start
 * and hideProgress on finish. keySearch, addShouC and order follow the same shapes as their
 * counterparts in MasterPresenter, while hotSearch is the only one built on
 * MyBaseHttpRequestCallbackR.
 */
package com.lanvelio.headline.module.recommend.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallbackR;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.recommend.bean.HotHistory;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.presenter.view.SearchView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

/**
 * 搜索页面的Presenter
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    //搜索页面热搜和历史搜索接口
    public void hotSearch(RequestParams params){
        // The R variant of the typed callback delivers a parsed HotHistory, so no isJson check
        // happens here.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallbackR<HotHistory>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(HotHistory hotHistory) {
                super.onBeanSuccess(hotHistory);
                // Only the result part of HotHistory reaches the view; a failed bean instead just
                // shows the empty state.
                mView.hotSearch(hotHistory.getResult());
            }

            @Override
            public void onBeanFailure(HotHistory hotHistory) {
                super.onBeanFailure(hotHistory);
                mView.showNotData();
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
                mView.hideProgress();
            }
        });
    }

    //搜索页面查询操作
    public void keySearch(RequestParams params){
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String result) {
                super.onStringSuccess(result);
                // A body that is not JSON shows error_message and skips keySearch on the view
                // entirely.
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Master master = Utils.fromJson(result, Master.class);
                    // Only the result of Master is passed on, unlike MasterPresenter.MasterData,
                    // which hands over the whole bean.
                    mView.keySearch(master.getResult());
                }
            }

            @Override
            public void onStringFailure(String errorInfo) {
                super.onStringFailure(errorInfo);
                // errorInfo from the string callback is shown as is.
                mView.showMessage(errorInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport failures replace the server message with the generic error_message and
                // switch to the empty state.
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }
        });
    }

    // 添加收藏
    public void addShouC(RequestParams params){
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            // The library's plain string callback is used, so success arrives in onSuccess and
            // there is no onStringFailure branch.
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    BaseApiResponseZT baseApiResponseZT = Utils.fromJson(result, BaseApiResponseZT.class);
                    // The view gets both code and msg and decides from the code whether the
                    // favourite was added.
                    mView.userShou(baseApiResponseZT.getCode(),baseApiResponseZT.getMsg());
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
                // Progress is hidden here as well as in onFinish.
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    //加入书架
    public void order(RequestParams params){
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse orderBaseApiResponse) {
                super.onBeanSuccess(orderBaseApiResponse);
                // The server's msg is passed to the view's order method rather than a success
                // flag.
                mView.order(orderBaseApiResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse orderBaseApiResponse) {
                super.onBeanFailure(orderBaseApiResponse);
                // A rejected order shows the server's msg and, unlike a transport failure, leaves
                // the view out of the empty state.
                mView.showMessage(orderBaseApiResponse.getMsg());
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
                mView.hideProgress();
            }
        });
    }
}
