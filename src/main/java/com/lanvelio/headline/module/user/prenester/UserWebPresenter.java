/*
 * Sends the requests a UserWebView relies on, each as a GET to the base URL from
 * AppApplication.getApiGetBean() with the caller's RequestParams. Each method uses a
 * StringHttpRequestCallback that shows progress on start, hides it on finish, and answers a body
 * failing Utils.isJson with the generic error_message. Otherwise the body is parsed into a
 * response type and handed to one UserWebView method. How strictly that parsed reply is checked
 * differs per method, and replies failing those checks reach the view with no message.
 */
package com.lanvelio.headline.module.user.prenester;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponseZT;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.module.main.bean.PopupAdvertising;
import com.lanvelio.headline.module.recommend.bean.WebCommit;
import com.lanvelio.headline.module.user.bean.Transfer;
import com.lanvelio.headline.module.user.prenester.view.UserWebView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

/**
 * Bound to a UserWebView and holding no fields of its own; each call creates its own anonymous
 * callback, so overlapping requests share only mView and activity.
 */
public class UserWebPresenter extends BasePresenter<UserWebView> {

    //添加 取消收藏
    public void addShouC(RequestParams params){
        // Adds or removes a favourite; code and msg are both passed to userShou unchecked, so the
        // view alone decides what a nonzero code means.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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
                    BaseApiResponseZT result = Utils.fromJson(s, BaseApiResponseZT.class);
                   mView.userShou(result.getCode(),result.getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            // As in every method here, a transport failure discards errorCode and msg in favour of
            // the localized error_message and the empty state.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }



    public void transfer(RequestParams params){
        // Fetches the data handed to newsInfo, parsing the body into Transfer.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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

                    Transfer result = Utils.fromJson(s, Transfer.class);

                   // Only a reply with code 0 and a non-null result reaches newsInfo; any other
                   // parsed reply is dropped silently and the user gets no message.
                   if(result.getCode()==0){
                       if(result.getResult()!=null){
                           mView.newsInfo(result.getResult());
                       }
                   }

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


    // 添加评论
    public void addCommit(RequestParams params){
        // Sends a new comment over GET; only msg is passed to addCommit and the code is not
        // examined, so acceptance and rejection look alike to this presenter.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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
                    // BaseApiResponseZT is read here only for its msg, whereas addShouC also reads
                    // its code.
                    BaseApiResponseZT result = Utils.fromJson(s, BaseApiResponseZT.class);
                    mView.addCommit(result.getMsg());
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


    // 评论列表
    public void allCommit(RequestParams params){
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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
                    WebCommit result = Utils.fromJson(s, WebCommit.class);
                    // Lists comments only when code is 0, passing result on without a null check;
                    // a nonzero code shows nothing.
                    if(result.getCode()==0){
                        mView.allCommit(result.getResult());
                    }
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




    //  获取 广告2
    public void getAd2(RequestParams params){
        // Fetches adverts and forwards at most one of them.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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
                    PopupAdvertising advertising = Utils.fromJson(s, PopupAdvertising.class);
                    // Used only when data_is_null equals 1 and the data list is non-null and
                    // non-empty; then only index 0 reaches getAd2, so a list of three adverts
                    // yields just the first, while data_is_null 0 or an empty list yields no call.
                    if(1==advertising.getData_is_null()){
                       if( (advertising.getData()!=null) &&(advertising.getData().size()>0)){
                           mView.getAd2(advertising.getData().get(0));

                       }
                    }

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
