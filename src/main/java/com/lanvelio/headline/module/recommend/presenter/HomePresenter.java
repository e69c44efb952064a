/*
 * Loads and saves home categories for a HomeView through three GET requests to the base URL from
 * AppApplication.getApiGetBean(). Each request uses a MyBaseHttpRequestCallback typed to the
 * response it expects. homeType and allType both expect an UpTypeHome and differ in the view
 * method they call and in allType showing and hiding progress. saveType expects a SaveTag and
 * passes on both its data and its message. onBeanFailure only calls showNotData and shows no
 * message, while onFailure also shows error_message.
 */
package com.lanvelio.headline.module.recommend.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.module.recommend.bean.SaveTag;
import com.lanvelio.headline.module.recommend.bean.UpTypeHome;
import com.lanvelio.headline.module.recommend.presenter.view.HomeView;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

public class HomePresenter extends BasePresenter<HomeView> {
    public static final String TAG = "HomePresenter";

    //  获取首页类别
    public void homeType(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<UpTypeHome>() {
            // homeType shows no progress; its onStart and onFinish only delegate to super.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onBeanSuccess(UpTypeHome result) {
                super.onBeanSuccess(result);
                // Passes the TypeHomeResult payload, which holds both the channel and userChannel
                // lists, to mView.homeType.
                mView.homeType(result.getData());
            }

            @Override
            public void onBeanFailure(UpTypeHome result) {
                super.onBeanFailure(result);
                // No message is shown on this path, unlike onFailure below.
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
            }
        });
    }

    /**
     * Same response type as homeType, but wraps the request in showProgress and hideProgress and
     * reports to mView.allType.
     */
    public void allType(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<UpTypeHome>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(UpTypeHome result) {
                super.onBeanSuccess(result);
                mView.allType(result.getData());
            }

            @Override
            public void onBeanFailure(UpTypeHome result) {
                super.onBeanFailure(result);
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

    /**
     * Sends params unchanged, adding no fields of its own, and expects a SaveTag back.
     */
    public void saveType(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<SaveTag>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(SaveTag result) {
                super.onBeanSuccess(result);
                // The view gets the SaveTagBean payload and the response message together, in that
                // order.
                mView.saveType(result.getData(), result.getMsg());
            }

            @Override
            public void onBeanFailure(SaveTag result) {
                super.onBeanFailure(result);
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
}
