/*
 * Sends the user module's account requests, each public method issuing one GET or POST to the base
 * URL from AppApplication.getApiGetBean(), so the operation is chosen only by the caller's
 * RequestParams and the verb. Each request shows the view's progress in onStart, hides it in
 * onFinish, and hands results or errors to mView. mView and activity come from BasePresenter and
 * must be attached while callbacks can fire. With MyBaseHttpRequestCallback the base class picks
 * onBeanSuccess or onBeanFailure; with StringHttpRequestCallback the raw body is checked with
 * Utils.isJson and parsed here.
 */
package com.lanvelio.headline.module.user.prenester;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseApiResponse;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyBaseHttpRequestCallback;
import com.lanvelio.headline.module.mine.bean.NoticeNum;
import com.lanvelio.headline.module.user.bean.UserInfo;
import com.lanvelio.headline.module.user.bean.UserResult;
import com.lanvelio.headline.module.user.prenester.view.UserView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;
import okhttpfinal.StringHttpRequestCallback;

/**
 * Bound to a UserView and holding no fields of its own; each call builds its own anonymous
 * callback, so overlapping requests share only mView and activity.
 */
public class UserPresenter extends BasePresenter<UserView> {

    //获取验证码
    public void smsRegister(RequestParams params){
        // Requests a verification code; on success the server's msg text itself goes to
        // smsRegisterStatus, so the view receives a message rather than a code or flag.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new MyBaseHttpRequestCallback<BaseApiResponse>(){
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse dataResponse) {
                super.onBeanSuccess(dataResponse);
                mView.smsRegisterStatus(dataResponse.getMsg());
            }

            // A reply the base callback classes as failed is shown as the server's own msg, unlike
            // the transport failure below.
            @Override
            public void onBeanFailure(BaseApiResponse dataResponse) {
                super.onBeanFailure(dataResponse);
                mView.showMessage(dataResponse.getMsg());
            }

            // errorCode and msg are discarded; the user sees the localized error_message string,
            // and showNotData lets the view switch to its empty state.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }

            @Override
            public void onFinish() {
                // Pairs with showProgress in onStart.
                super.onFinish();
                mView.hideProgress();
            }
        });
    }


    // 发送手机短信 修改密码
    public void smsPwd(RequestParams params){
        // Same flow as smsRegister with the success msg going to smsPwdStatus, but onBeanFailure
        // is not overridden here, so a failed reply reaches the view only through whatever
        // MyBaseHttpRequestCallback does by default.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new MyBaseHttpRequestCallback<BaseApiResponse>(){
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse dataResponse) {
                super.onBeanSuccess(dataResponse);
                mView.smsPwdStatus(dataResponse.getMsg());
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


    //用户登陆
    public void login(RequestParams params){
        // Logs in with a raw string callback, so the body is validated and parsed by hand instead
        // of through the bean callback used above.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                // A body that Utils.isJson rejects, such as an HTML page, ends with the generic
                // error text and no call to login.
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    UserResult result = Utils.fromJson(s, UserResult.class);
                    UserInfo userInfo = result.getData();
                    // Success is judged only by data being present, not by the response code: a
                    // reply with non-null data reaches login whatever its code, and one with null
                    // data shows the server's msg.
                    if(userInfo!=null){
                        mView.login(userInfo);
                    }else{
                        mView.showMessage(result.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            // Besides the generic message and empty state, this failure path hides the progress
            // directly rather than leaving it only to onFinish.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mView.hideProgress();
                mView.showMessage(activity.getResources().getString(R.string.error_message));
                mView.showNotData();
            }
        });
    }


    //用户注册
    public void register(RequestParams params){
        // Registers a user; unlike login, success needs both code == 0 and non-null data.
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
                    UserResult result = Utils.fromJson(s, UserResult.class);
                    // Worked cases: code 0 with a data object calls register; code 0 with no data
                    // shows the generic error_message; code 2 with msg "X" shows "X" whatever data
                    // holds.
                    if(result.getCode()==0){
                        UserInfo userInfo = result.getData();
                        if(userInfo!=null){
                            mView.register(userInfo);
                        }else{
                            mView.showMessage(activity.getResources().getString(R.string.error_message));
                        }
                    }else{
                        mView.showMessage(result.getMsg());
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




    // 用户修改数据
    public void userUpdateMessage(RequestParams params){
        // Sends profile changes by POST and applies the same rule as register, code == 0 plus
        // non-null data, before passing the returned UserInfo to userUpdateMessage.
        HttpRequest.post(AppApplication.getApiGetBean().getBaseurl(),params,new StringHttpRequestCallback(){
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
                    UserResult result = Utils.fromJson(s, UserResult.class);
                    if(result.getCode()==0){
                        UserInfo userInfo = result.getData();
                        if(userInfo!=null){
                            mView.userUpdateMessage(userInfo);
                        }else{
                            mView.showMessage(activity.getResources().getString(R.string.error_message));
                        }
                    }else{
                        mView.showMessage(result.getMsg());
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


    /*
    *  找回密码
    * */
    public void zbPwd(RequestParams params){
        // Password recovery over GET with the bean callback; the success msg goes to findpassword
        // and a failed reply's msg is shown directly.
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(),params,new MyBaseHttpRequestCallback<BaseApiResponse>(){
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse dataResponse) {
                super.onBeanSuccess(dataResponse);
                mView.findpassword(dataResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse dataResponse) {
                super.onBeanFailure(dataResponse);
                mView.showMessage(dataResponse.getMsg());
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


    //修改密码
    public void changePwd(RequestParams requestParams){

        // The only bean-callback request in this class sent by POST; otherwise it matches zbPwd,
        // with the success msg going to updatePsd.
        HttpRequest.post(AppApplication.getApiGetBean().getBaseurl(), requestParams, new MyBaseHttpRequestCallback<BaseApiResponse>(){
            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onBeanSuccess(BaseApiResponse dataResponse) {
                super.onBeanSuccess(dataResponse);
                mView.updatePsd(dataResponse.getMsg());
            }

            @Override
            public void onBeanFailure(BaseApiResponse dataResponse) {
                super.onBeanFailure(dataResponse);
                mView.showMessage(dataResponse.getMsg());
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



    //获取消息数量
    public void getNoticeNum(RequestParams params){
        // Fetches the notice count without checking any response code, so any body that parses as
        // NoticeNum has its result passed to getNoticeNum, including whatever NoticeNum yields
        // when that field is absent.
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
                    NoticeNum result = Utils.fromJson(s, NoticeNum.class);
                    mView.getNoticeNum(result.getResult());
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
