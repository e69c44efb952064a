/*
 * Loads a recommended list and saves an order for it, reporting the results to RecomSauView. Both
 * requests call showProgress in onStart and hideProgress in onFinish, so the view brackets each
 * request with a progress indicator. The list request parses the raw string itself. The save
 * request uses a typed callback that delivers a BaseApiResponse and separates bean success from
 * bean failure.
 */
package com.lanvelio.headline.module.main.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.main.bean.RecomSau;
import com.lanvelio.headline.module.main.presenter.view.RecomSauView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

public class RecomSauPresenter extends BasePresenter<RecomSauView> {

    public void getRcommendSauthorList(RequestParams params) {
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {


            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    RecomSau recomSau = Utils.fromJson(s, RecomSau.class);
                    // The list is read from getResult of the parsed RecomSau and passed straight
                    // to the view.
                    mView.getRcommendSauthorList(recomSau.getResult());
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
                mView.hideProgress();
            }
        });
    }

    public void saveOrderSau(RequestParams params) {
        // The type parameter makes MyBaseHttpRequestCallback deliver the body as a
        // BaseApiResponse, so no isJson check or manual parsing happens here.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse baseApiResponse) {
                super.onBeanSuccess(baseApiResponse);
                mView.saveOrderSau(baseApiResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse baseApiResponse) {
                super.onBeanFailure(baseApiResponse);
                // Both bean outcomes pass the server message to saveOrderSau, so the view cannot
                // tell success from failure by this call alone; failure also calls showNotData.
                mView.saveOrderSau(baseApiResponse.getMsg());
                mView.showNotData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport errors show the localized error_message string instead of the
                // library's msg.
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
