/*
 * Fetches the message list with a GET to the configured base URL and drives a MessageView through
 * the request. The progress indicator is shown on start and hidden in onFinish. A JSON body is
 * parsed into Message, and its result list is handed to the view. A failure shows the generic
 * error text plus the empty-data state.
 */
package com.lanvelio.headline.module.mine.presenter;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.MyStringHttpRequestCallback;
import com.lanvelio.headline.module.mine.bean.Message;
import com.lanvelio.headline.module.mine.presenter.view.MessageView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.HttpRequest;
import okhttpfinal.RequestParams;

public class MessagePresenter extends BasePresenter<MessageView> {

    public void messageList(RequestParams params) {
        HttpRequest.get(AppApplication.getApiGetBean().getBaseurl(), params, new MyStringHttpRequestCallback() {

            @Override
            public void onStart() {
                super.onStart();
                mView.showProgress();
            }

            @Override
            public void onStringSuccess(String s) {
                super.onStringSuccess(s);
                // A body that is not JSON shows the error text but, unlike onFailure, does not
                // switch the view to its empty-data state.
                if (!Utils.isJson(s)) {
                    mView.showMessage(activity.getResources().getString(R.string.error_message));
                } else {
                    Message result = Utils.fromJson(s, Message.class);
                    mView.getMessageList(result.getResult());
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
