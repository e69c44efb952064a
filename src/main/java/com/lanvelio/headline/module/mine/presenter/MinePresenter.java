/*
 * Issues the requests behind the personal-centre screen and reports each outcome to a MineView.
 * Every method sends a GET to the same base URL taken from AppApplication, so the RequestParams
 * passed in are all that tell one request from another. Each callback shows progress in onStart
 * and hides it in onFinish. String replies are checked with Utils.isJson, parsed into a bean, and
 * their contents handed to the matching view method. Each onFailure shows the generic error text
 * and the empty-data state.
 */
package com.lanvelio.headline.module.mine.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.mine.bean.Commit;
import com.lanvelio.headline.module.mine.bean.Order;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

public class MinePresenter extends BasePresenter<MineView> {

    /***
     * 我的收藏.
     *
     */
    public void userShou(RequestParams params) {
        // Requests the favourites list; a JSON reply is parsed as Master and its result list goes
        // to the view's userShou(List) overload.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                // A body that is not JSON only shows the error text; the view gets neither new
                // data nor the empty-data state, so whatever it showed before stays on screen.
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Master result = Utils.fromJson(s, Master.class);
                    mView.userShou(result.getResult());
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
                // The view may receive hideProgress both here and from onFinish, so hiding must be
                // harmless when nothing is showing.
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    /***
     * 我的评论.
     *
     */
    public void userCommit(RequestParams params) {
        // Same flow as userShou, except the reply is parsed as Commit and its result list is
        // passed to userCommit.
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
                    Commit result = Utils.fromJson(s, Commit.class);
                    mView.userCommit(result.getResult());
                }
            }

            // This only delegates to the superclass; onFinish still hides the progress.
            @Override
            public void onStringFailure(String s) {
                super.onStringFailure(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    /***
     * 我的举报.
     *
     */
    public void tipoff(RequestParams params) {
        // Reporting uses the bean-typed callback, so the body arrives already as a BaseApiResponse
        // rather than a string and is not checked with Utils.isJson here.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse baseApiResponse) {
                super.onBeanSuccess(baseApiResponse);
                // The server's msg reaches tipOff in both outcomes, and the boolean tells the view
                // which one it is: true here, false in onBeanFailure.
                mView.tipOff(baseApiResponse.getMsg(), true);
            }

            @Override
            public void onBeanFailure(BaseApiResponse baseApiResponse) {
                super.onBeanFailure(baseApiResponse);
                // A rejected report also puts the view into its empty-data state, on top of the
                // message passed with the false flag.
                mView.tipOff(baseApiResponse.getMsg(), false);
                mView.showNotData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Unlike the string-based methods, this onFailure does not hide progress itself
                // and leaves that to onFinish.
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

    /***
     * 我的订单.
     *
     */
    public void userOrder(RequestParams params) {
        // Orders follow the same flow as the other list requests: a JSON reply is parsed as Order
        // and its result list is passed to userOrder.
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
                    Order result = Utils.fromJson(s, Order.class);
                    mView.userOrder(result.getResult());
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
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    public void carBrand(RequestParams params) {
        // This request is handled exactly as userOrder handles its reply: the body is parsed as
        // Order and its result list is passed to the view's userOrder.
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
                    Order result = Utils.fromJson(s, Order.class);
                    mView.userOrder(result.getResult());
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
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    /**
     * 信息推送
     */
    public void sauthorJPush(final RequestParams params) {
        // On success the server's msg goes to sauthorJPush, so the view receives only text, not a
        // parsed list.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse baseApiResponse) {
                super.onBeanSuccess(baseApiResponse);
                mView.sauthorJPush(baseApiResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse baseApiResponse) {
                super.onBeanFailure(baseApiResponse);
                // A rejected response shows the server's own msg rather than the generic error
                // text, and does not switch to the empty-data state.
                mView.showMessage(baseApiResponse.getMsg());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only a failed request, not a rejected response, shows the generic error text
                // together with the empty-data state.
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
     * 添加收藏.
     */
    public void addShouC(RequestParams params) {
        // Adding a favourite uses the library's own StringHttpRequestCallback instead of
        // MyStringHttpRequestCallback, so success arrives in onSuccess rather than
        // onStringSuccess.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    // The reply is parsed as BaseApiResponseZT, and its code and msg go to the
                    // userShou(int, String) overload, which leaves the view to decide from the
                    // code whether the add worked.
                    BaseApiResponseZT result = Utils.fromJson(s, BaseApiResponseZT.class);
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
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

}
