/*
 * Sends five GET requests for a BrandView. Each goes to the base URL from
 * AppApplication.getApiGetBean() with the caller's RequestParams, and each callback is turned into
 * calls on mView. getSauthor and getSauthorList get raw strings, check them with Utils.isJson,
 * then parse Brand or Master and hand the payload to the view. order and sauthorJPush use typed
 * BaseApiResponse callbacks and forward its message, while addShouC parses a BaseApiResponseZT and
 * passes on its code and message. Callbacks dereference mView and activity from BasePresenter, so
 * both must be set before any callback runs.
 */
package com.lanvelio.headline.module.recommend.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.recommend.bean.Brand;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.presenter.view.BrandView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

public class BrandPresenter extends BasePresenter<BrandView> {

    /**
     * Fetches one author record with no progress indicator. A body that is not JSON yields the
     * generic error_message text instead of being parsed.
     */
    public void getSauthor(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStringSuccess(String jsonString) {
                super.onStringSuccess(jsonString);
                if (!Utils.isJson(jsonString)) {
                    mView.showMessage(activity.getResources()
                            .getString(R.string.error_message));
                } else {
                    // This runs only after isJson accepted the body, so fromJson is never given
                    // non-JSON text here.
                    Brand brand = Utils.fromJson(jsonString, Brand.class);
                    mView.getSauthor(brand.getData());
                }
            }

            @Override
            public void onStringFailure(String content) {
                super.onStringFailure(content);
                // Shows the raw content string as the message, whereas onFailure shows the fixed
                // error_message resource.
                mView.showMessage(content);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On a transport failure, errorCode and msg are not shown to the user. The fixed
                // resource text is shown first, then showNotData is called.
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

    /**
     * Same request shape as getSauthor, but this one calls showProgress on start. It parses the
     * body as Master and passes master.getResult() to getSauthorNewsList.
     */
    public void getSauthorList(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String jsonString) {
                super.onStringSuccess(jsonString);
                if (!Utils.isJson(jsonString)) {
                    mView.showMessage(activity.getResources()
                            .getString(R.string.error_message));
                } else {
                    Master master = Utils.fromJson(jsonString, Master.class);
                    mView.getSauthorNewsList(master.getResult());
                }
            }

            @Override
            public void onStringFailure(String content) {
                super.onStringFailure(content);
                mView.showMessage(content);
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
            }
        });
    }

    //  订阅
    public void order(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {

            // Typed callback: onBeanSuccess forwards only the response message to mView.order, and
            // onBeanFailure shows that message. onFinish hides the progress that onStart showed.
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse result) {
                super.onBeanSuccess(result);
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
                mView.hideProgress();
            }
        });
    }

    //  精彩推荐点击极光
    public void sauthorJPush(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {

            // Same callback pattern as order, except the success message goes to
            // mView.sauthorJPush.
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse result) {
                super.onBeanSuccess(result);
                mView.sauthorJPush(result.getMsg());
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
                mView.hideProgress();
            }
        });
    }

    //  添加收藏
    public void addShouC(RequestParams params) {
        //noinspection unchecked
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {

            // Uses okhttpfinal's StringHttpRequestCallback directly, so the body arrives through
            // onSuccess rather than onStringSuccess.
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            protected void onSuccess(String jsonString) {
                super.onSuccess(jsonString);
                if (!Utils.isJson(jsonString)) {
                    mView.showMessage(activity.getResources()
                            .getString(R.string.error_message));
                } else {
                    BaseApiResponseZT result = Utils.fromJson(jsonString, BaseApiResponseZT.class);
                    // The view receives the code and msg unchanged; nothing here branches on the
                    // code.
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
                // Hides progress before showing the error; onFinish below also calls hideProgress.
                mView.hideProgress();
                mView.showMessage(activity.getResources()
                        .getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

}
