/*
 * Sends the requests for the find screens and hands the results to a FindOrderView. Every method
 * issues a GET to the base URL from AppApplication's API bean, and the caller's RequestParams
 * select the action. The three list methods follow one pattern: a JSON body is parsed into
 * FindOrderInfo and routed to the matching view method, and a non-JSON body becomes the generic
 * error message. order instead uses a bean callback and passes on the server's msg. The mView and
 * activity fields inherited from BasePresenter are used in every callback, so they must be set
 * before any request starts.
 */
package com.lanvelio.headline.module.find.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.find.bean.FindOrderInfo;
import com.lanvelio.headline.module.find.presenter.view.FindOrderView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

public class FindOrderPresenter extends BasePresenter<FindOrderView> {
    
    public void getFindOrderList(RequestParams params) {
        // Progress is shown in onStart and hidden in onFinish, so the dialog spans the whole
        // request.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), 
                params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                // A body that fails Utils.isJson is never parsed, and the user sees error_message
                // instead.
                if (Utils.isJson(s)) {
                    FindOrderInfo info = Utils.fromJson(s, FindOrderInfo.class);
                    mView.getFindOrderList(info);
                } else {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                }
            }

            @Override
            public void onStringFailure(String s) {
                // On a transport failure only the base callback runs, and the view gets no message
                // from here.
                super.onStringFailure(s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }
        });
    }

    public void getFindRecomList(RequestParams params) {
        // Makes the same request and does the same parsing as getFindOrderList, but never touches
        // the progress dialog. Results go to getFindRecomList.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),
                params, new MyStringHttpRequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onStringSuccess(String s) {
                        super.onStringSuccess(s);
                        if (Utils.isJson(s)) {
                            FindOrderInfo info = Utils.fromJson(s, FindOrderInfo.class);
                            mView.getFindRecomList(info);
                        } else {
                            mView.showMessage(activity.getResources().getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onStringFailure(String s) {
                        super.onStringFailure(s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    public void getAllOrderList(RequestParams params) {
        // Follows the same flow as getFindOrderList, with the parsed result going to getAllOrder.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),
                params, new MyStringHttpRequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showProgress();
                    }

                    @Override
                    public void onStringSuccess(String s) {
                        super.onStringSuccess(s);
                        if (Utils.isJson(s)) {
                            FindOrderInfo info = Utils.fromJson(s, FindOrderInfo.class);
                            mView.getAllOrder(info);
                        } else {
                            mView.showMessage(activity.getResources().getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onStringFailure(String s) {
                        super.onStringFailure(s);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideProgress();
                    }
                });
    }

    public void order(RequestParams params) {
        // MyBaseHttpRequestCallback delivers the response already parsed as a BaseApiResponse, and
        // that base class decides between success and failure.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), 
                params, new MyBaseHttpRequestCallback<BaseApiResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showProgress();
                    }

                    @Override
                    public void onBeanSuccess(BaseApiResponse baseApiResponse) {
                        super.onBeanSuccess(baseApiResponse);
                        mView.order(baseApiResponse.getMsg());
                    }

                    @Override
                    public void onBeanFailure(BaseApiResponse baseApiResponse) {
                        super.onBeanFailure(baseApiResponse);
                        // A failed bean still carries a server msg, which is shown as it stands.
                        mView.showMessage(baseApiResponse.getMsg());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // A transport failure shows the generic error_message and also tells the
                        // view there is no data.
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
