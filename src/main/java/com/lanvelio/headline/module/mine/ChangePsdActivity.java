/*
 * Lets a logged-in user change their password. The commit button first validates the three fields
 * with checkPsd, then the private updatePsd posts an "uppwd" form through the presenter's
 * changePwd. The reply arrives in updatePsd(String), which shows it and closes the screen.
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
 * 修改密码
 */

public class ChangePsdActivity extends BaseMvpActivity<UserView, UserPresenter> implements UserView, View.OnClickListener {
    private EditText mOldPsdET, mNewPsdET, mRepeatET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd);
        initView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("修改密码");
        mOldPsdET = (EditText) findViewById(R.id.acp_et_oldpsd);
        mNewPsdET = (EditText) findViewById(R.id.acp_et_newpsd);
        mRepeatET = (EditText) findViewById(R.id.acp_et_repeat);
        findViewById(R.id.acp_tv_commit).setOnClickListener(this);
    }

    /**
     * Checks the trimmed fields in order and toasts only the first problem: empty old password,
     * empty new password, empty confirmation, then a mismatch; e.g. "abc " and "abc" both trim to
     * "abc" and pass.
     */
    private boolean checkPsd() {
        String oldPsd = mOldPsdET.getText().toString().trim();
        String newPsd = mNewPsdET.getText().toString().trim();
        String repeatPsd = mRepeatET.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsd)) {
            toast("请输入旧密码");
        } else if (TextUtils.isEmpty(newPsd)) {
            toast("请输入新密码");
        } else if (TextUtils.isEmpty(repeatPsd)) {
            toast("请确认新密码");
        } else if (!newPsd.equals(repeatPsd)) {
            toast("新密码与确认密码不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reads the fields again instead of reusing checkPsd's values, trimming them the same way, so
     * the passwords sent are the ones that were checked; uid comes from the locally stored user.
     */
    private void updatePsd() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "uppwd");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("old_pwd", mOldPsdET.getText().toString().trim());
        params.addFormDataPart("new_pwd", mNewPsdET.getText().toString().trim());
        params.addFormDataPart("qnew_pwd", mRepeatET.getText().toString().trim());
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.changePwd(params);
    }

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter();
    }

    /**
     * Callbacks for other user flows are left empty, since this screen sends only the password
     * change.
     */
    @Override
    public void smsRegisterStatus(String msg) {

    }

    @Override
    public void smsPwdStatus(String msg) {

    }

    @Override
    public void login(UserInfo userinfo) {

    }

    @Override
    public void register(UserInfo userInfo) {

    }

    @Override
    public void userUpdateMessage(UserInfo userinfo) {

    }

    @Override
    public void findpassword(String msg) {

    }

    /**
     * Presenter callback for the change result; the screen closes whatever the message says, since
     * no status is passed in.
     */
    @Override
    public void updatePsd(String msg) {
        toast(msg);
        finish();
    }

    @Override
    public void getNoticeNum(NoticeNumBean bean) {

    }

    @Override
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    /**
     * Neither showMessage nor showNotData reacts here, so on those callbacks the form simply stays
     * open for another try.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acp_tv_commit:
                // The request is sent only when checkPsd passes; otherwise its toast is the only
                // feedback.
                if (checkPsd())
                    updatePsd();
                break;
            case R.id.ct_ll_back:
                finish();
                break;
        }
    }
}
