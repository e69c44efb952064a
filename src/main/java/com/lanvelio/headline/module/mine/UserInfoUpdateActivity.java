/*
 * Lets the logged-in user edit their nickname and signature. onCreate fills both fields from the
 * user row in the local database. Save checks the nickname, builds a form request and hands it to
 * UserPresenter.userUpdateMessage. On success the presenter calls back userUpdateMessage here, and
 * that callback writes the returned user and closes the screen. Progress and message callbacks go
 * to the shared dialog and toast, and the remaining UserView callbacks are empty.
 */
package com.lanvelio.headline.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.mine.bean.NoticeNumBean;
import com.lanvelio.headline.module.user.bean.UserInfo;
import com.lanvelio.headline.module.user.prenester.UserPresenter;
import com.lanvelio.headline.module.user.prenester.view.UserView;
import com.lanvelio.headline.utils.Utils;

import okhttpfinal.RequestParams;

/**
 * 个人信息: edit the nickname and signature of the logged-in user.
 */
public class UserInfoUpdateActivity extends BaseMvpActivity<UserView, UserPresenter> implements UserView, View.OnClickListener {
    /**
     * Both fields are assigned in onCreate and read by save.
     */
    private EditText mNameET, mSignatureET;

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_update);
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText(R.string.userinfo_update);
        mNameET = (EditText) findViewById(R.id.auu_et_name);
        mSignatureET = (EditText) findViewById(R.id.auu_et_signature);
        findViewById(R.id.auu_btn_save).setOnClickListener(this);
        // Only opened for a logged-in user (MineFragment), so a stored user exists.
        UserInfo userInfo = getDbDataOperate().getUserInfo();
        if (userInfo != null) {
            mNameET.setText(userInfo.getUsername());
            mSignatureET.setText(userInfo.getSignature());
        }
    }

    /**
     * The nickname is required and the signature is not. For example, a nickname of "   " trims to
     * "", so a toast is shown and no request is sent.
     */
    private void save() {
        String username = mNameET.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            toast("请输入昵称");
            return;
        }
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "upuserinfo");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("username", username);
        params.addFormDataPart("signature", mSignatureET.getText().toString().trim());
        // Location, push regid and version name come from AppApplication's app-wide state and are
        // sent along with the edited fields.
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.userUpdateMessage(params);
    }

    /**
     * Reached only for code 0 with a user object; the stored user is replaced by it.
     */
    @Override
    public void userUpdateMessage(UserInfo userInfo) {
        getDbDataOperate().setUserInfoUpdate(userInfo);
        // The toast uses the application context, so it still shows after finish closes this
        // activity.
        toast("保存成功");
        finish();
    }

    /**
     * These stay empty because this screen sends only the update request, so it has nothing to do
     * with login, register, SMS, password or notice results.
     */
    @Override
    public void login(UserInfo userInfo) {
    }

    @Override
    public void register(UserInfo userInfo) {
    }

    @Override
    public void smsPwdStatus(String status) {
    }

    @Override
    public void findpassword(String status) {
    }

    @Override
    public void getNoticeNum(NoticeNumBean bean) {
    }

    @Override
    public void updatePsd(String error) {
    }

    @Override
    public void smsRegisterStatus(String errcode) {
    }

    /**
     * The presenter's progress calls drive the dialog that BaseMvpActivity created in onCreate.
     */
    @Override
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    /**
     * Messages from the presenter are shown as a short toast.
     */
    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void showNotData() {
    }

    @Override
    public void onClick(View v) {
        // The save button and the back bar are the only views given this listener.
        switch (v.getId()) {
            case R.id.auu_btn_save:
                save();
                break;
            case R.id.ct_ll_back:
                finish();
                break;
        }
    }
}
