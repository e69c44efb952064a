/*
 * Issues the network requests behind a recommendation screen and hands the parsed results to a
 * MasterView: ads, a related-books list, the main list, news tags, notice saving, adding to the
 * shelf, unread notice counts and favourites. Every method sends a GET to the same base URL taken
 * from the application's API bean, so only the caller's RequestParams tell one request from
 * another. Responses come back through one of three callback styles: a raw string checked with
 * Utils.isJson and parsed with Utils.fromJson, a typed bean split into success and failure, or the
 * library's plain string callback. The callbacks read mView and activity inherited from
 * BasePresenter, so both must be in place by the time a response arrives.
 */
package com.lanvelio.headline.module.recommend.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.mine.bean.NoticeNum;
import com.lanvelio.headline.module.recommend.bean.Advertising;
import com.lanvelio.headline.module.recommend.bean.Master;
import com.lanvelio.headline.module.recommend.bean.MasterInfo;
import com.lanvelio.headline.module.recommend.bean.NewsTag;
import com.lanvelio.headline.module.recommend.presenter.view.MasterView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

/**
 * Keeps no per-request state; each call builds a fresh anonymous callback, so overlapping requests
 * share nothing but the view and activity.
 */
public class MasterPresenter extends BasePresenter<MasterView> {

    public static final String TAG = "MasterPresenter";


    /**
     * 请求广告地址
     * **/
    public void  Advertising(RequestParams params){
        // No progress indicator is shown for this request, so neither onStart nor onFinish touches
        // showProgress or hideProgress.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStringSuccess(String result) {
                super.onStringSuccess(result);
                // A body that is not JSON counts as an error: the generic error_message string is
                // shown and the view's Advertising method is never called.
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Advertising advertising = Utils.fromJson(result, Advertising.class);
                    // Only the result part of the parsed Advertising bean reaches the view.
                    mView.Advertising(advertising.getResult());
                }
            }

            @Override
            public void onStringFailure(String errorInfo) {
                super.onStringFailure(errorInfo);
                // String-level failures show the text supplied by the callback unchanged, while
                // transport failures below replace it with the localized error_message.
                mView.showMessage(errorInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Neither errorCode nor msg from the transport is shown; the user sees
                // error_message and then the empty-data state.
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
     *
     * 请求他们都在看书籍地址
     * **/
    public void  GetTJNews(RequestParams params){
        // Same flow as Advertising, but the body is parsed into MasterInfo and only its result is
        // handed to GetTJNews; again no progress indicator is involved.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStringSuccess(String result) {
                super.onStringSuccess(result);
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    MasterInfo masterInfo = Utils.fromJson(result, MasterInfo.class);
                    mView.GetTJNews(masterInfo.getResult());
                }
            }

            @Override
            public void onStringFailure(String errorInfo) {
                super.onStringFailure(errorInfo);
                mView.showMessage(errorInfo);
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
     * 请求列表地址
     * **/
    public void  MasterData(RequestParams params){
        // Unlike the two requests above, this one brackets the call with showProgress in onStart
        // and hideProgress in onFinish.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String result) {
                super.onStringSuccess(result);
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Master master = Utils.fromJson(result, Master.class);
                    // The whole Master bean is handed over rather than just its result, so the
                    // view reads whatever fields it needs; SearchPresenter.keySearch parses the
                    // same type but passes only getResult().
                    mView.MasterData(master);
                }
            }

            @Override
            public void onStringFailure(String errorInfo) {
                super.onStringFailure(errorInfo);
                mView.showMessage(errorInfo);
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

    /***
     * 获取新闻标签
     * */
    public void getNesTag(RequestParams params){
        // The typed callback hands over an already parsed NewsTag, so there is no isJson check
        // here; MyBaseHttpRequestCallback decides whether onBeanSuccess or onBeanFailure runs.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<NewsTag>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(NewsTag newsTag) {
                super.onBeanSuccess(newsTag);
                mView.NewsTag(newsTag.getData());
            }

            @Override
            public void onBeanFailure(NewsTag newsTag) {
                super.onBeanFailure(newsTag);
                // A failed bean only switches the view to the empty state; no message is shown.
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
    /***
     * 是否保存通知
     * */
    public void saveNesTag(RequestParams params){
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyBaseHttpRequestCallback<BaseApiResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse saveNewsNotBaseApiResponse) {
                super.onBeanSuccess(saveNewsNotBaseApiResponse);
                // The view receives the server's msg rather than a success flag.
                mView.saveNewsNot(saveNewsNotBaseApiResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse saveNewsNotBaseApiResponse) {
                super.onBeanFailure(saveNewsNotBaseApiResponse);
                // The server's msg reaches saveNewsNot on both branches, so the view gets it
                // whether or not the save succeeded; the failure branch then also shows the empty
                // state.
                mView.saveNewsNot(saveNewsNotBaseApiResponse.getMsg());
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
                mView.order(orderBaseApiResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse orderBaseApiResponse) {
                super.onBeanFailure(orderBaseApiResponse);
                // A rejected request shows the server's msg through showMessage and, unlike
                // saveNesTag, does not switch to the empty state.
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

    /*
    * 获取消息未读数
    * */
    public void getNoticeNum(RequestParams params){
        // Uses the library's plain StringHttpRequestCallback, so it overrides onSuccess instead of
        // onStringSuccess and has no separate string-failure hook; onStart shows no progress.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    NoticeNum noticeNum = Utils.fromJson(result, NoticeNum.class);
                    // Only the result part of NoticeNum is passed on to the view.
                    mView.getNoticeNum(noticeNum.getResult());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // hideProgress is called on failure even though onStart shows nothing for this
                // request, and onFinish does not call it.
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }

    /**
     * 添加收藏
     * **/
    public void addShouC(RequestParams params){
        // Shows progress in onStart and hides it in onFinish, and hides it in onFailure as well.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new StringHttpRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                if (!Utils.isJson(result)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    BaseApiResponseZT baseApiResponseZT = Utils.fromJson(result, BaseApiResponseZT.class);
                    // Both code and msg go to userShou, leaving the view to tell success from
                    // failure by the code.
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
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }
}
