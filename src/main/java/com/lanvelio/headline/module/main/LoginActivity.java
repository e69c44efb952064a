/*
 * Login screen: it checks the account and password fields, sends a login request through
 * UserPresenter, then stores the returned user and fetches the unread-notice count before closing.
 * The login callback takes one of three avatar paths, but each path stores the user, posts the
 * login event and calls getNoticeNum. getNoticeNum either requests the count, whose callback
 * records whether new notices exist, or finishes at once. The progress dialog stays up through
 * these steps, and every path ends with the success toast, dismissing the dialog and calling
 * finish().
 */
package com.lanvelio.headline.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseEventEntiy;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.mine.bean.NoticeNumBean;
import com.lanvelio.headline.module.user.ForgetPsdActivity;
import com.lanvelio.headline.module.user.RegisterActivity;
import com.lanvelio.headline.module.user.bean.UserInfo;
import com.lanvelio.headline.module.user.prenester.UserPresenter;
import com.lanvelio.headline.module.user.prenester.view.UserView;
import com.lanvelio.headline.utils.GaussianBlurUtils;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;

import de.greenrobot.event.EventBus;

import okhttpfinal.RequestParams;

public class LoginActivity extends BaseMvpActivity<UserView, UserPresenter> implements UserView,
        View.OnClickListener {
    private EditText mUsernameET, mPsdET;

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        findViewById(R.id.al_iv_close).setOnClickListener(this);
        findViewById(R.id.al_tv_register).setOnClickListener(this);
        findViewById(R.id.al_tv_forgetpsd).setOnClickListener(this);
        findViewById(R.id.al_tv_login).setOnClickListener(this);
        mUsernameET = (EditText) findViewById(R.id.al_et_username);
        mPsdET = (EditText) findViewById(R.id.al_et_psd);

        // Both fields get the numeric keyboard through the raw input type, which does not change
        // how the typed text is displayed.
        mUsernameET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        mPsdET.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void doLongin() {
        RequestParams params = new RequestParams(this, this);
        String username = mUsernameET.getText().toString().trim();
        String password = mPsdET.getText().toString().trim();

        // The checks run in order, and only the first failure is toasted. For example, the
        // username "12345" has length 5, fails the 6 to 16 range, and no request is sent. Both
        // values are trimmed first, so surrounding spaces don't count toward the length.
        if (TextUtils.isEmpty(username)) {
            toast("请输入账号");
        } else if (username.length() < 6 || username.length() > 16) {
            toast("账号输入有误 请检查");
        } else if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
        } else if (password.length() < 6 || password.length() > 16) {
            toast("密码输入有误 请检查");
        } else {
            // lat, lng, regid and edition are read from AppApplication at the moment of the tap.
            params.addFormDataPart("phone", username);
            params.addFormDataPart("pwd", password);
            params.addFormDataPart("action", "login");
            params.addFormDataPart("appid", "598");
            params.addFormDataPart("debug", Constants.debug);
            params.addFormDataPart("lat", AppApplication.getLatitude());
            params.addFormDataPart("lng", AppApplication.getLongitude());
            params.addFormDataPart("regid", AppApplication.getRegid());
            params.addFormDataPart("edition", AppApplication.getVersionName());
            presenter.login(params);
        }
    }

    private void requestNewMsgNum() {
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "getnoticenum");
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("debug", Constants.debug);
        // Expects a stored user with a uid, which getNoticeNum checks before calling this method.
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.getNoticeNum(params);
    }

    @Override
    public void getNoticeNum(NoticeNumBean bean) {
        // A null bean or an empty num skips the flag update but still completes the login below.
        if (bean != null && bean.getNum() != null && !TextUtils.isEmpty(bean.getNum())) {
            int num = Integer.parseInt(bean.getNum());
            // Any count above zero sets the new-message flag through Utils, and zero or less
            // writes false to SharedPrefs_BNewNotice directly.
            if (num > 0) {
                Utils.updateSharedPrefsNewMsg(LoginActivity.this, true);
            } else {
                SharedPrefsUtil.putValue(LoginActivity.this,
                        Constants.SharedPrefs_BNewNotice, false);
            }
        }
        toast("登录成功");
        Utils.dismissProgressDlg(mProgressDlg);
        finish();
    }
    
    @Override
    public void login(UserInfo userinfo) {
        // Shows the dialog again so it covers the blur and notice-count steps; each path below
        // ends by dismissing it.
        Utils.showProgressDlg(mProgressDlg);
        if (!TextUtils.isEmpty(userinfo.getAvatar_url())) {
            // the default avatar needs no blurred copy
            if (userinfo.getAvatar_url().equals(Constants.IMAGEURL)) {
                getDbDataOperate().setUserInfo(userinfo);
                // Both branches post the USERLOGINLOGOUT event that makes the Recommend tab reload its channels.
                EventBus.getDefault().post(new BaseEventEntiy(Constants.USERLOGINLOGOUT, true));
                getNoticeNum();
            } else {
                // The user is stored only when GaussianBlurUtils reports back through the
                // listener, and the stored object is the UserInfo the listener receives.
                GaussianBlurUtils gauss = new GaussianBlurUtils(LoginActivity.this,
                        userinfo);
                gauss.setOnGaussianListener(new GaussianBlurUtils.OnGaussianListener() {
                    @Override
                    public void userInfo(UserInfo userInfo) {
                        getDbDataOperate().setUserInfo(userInfo);
                        EventBus.getDefault().post(new BaseEventEntiy(Constants.USERLOGINLOGOUT, true));
                        getNoticeNum();
                    }
                });
                // Starts the blur work; storing, the event and getNoticeNum happen only once
                // userInfo is called back.
                gauss.saveUserInfo();
            }
        } else { // no avatar: nothing to blur
            getDbDataOperate().setUserInfo(userinfo);
            EventBus.getDefault().post(new BaseEventEntiy(Constants.USERLOGINLOGOUT, true));
            getNoticeNum();
        }
    }
    
    private void getNoticeNum() {
        // Without a login state and a non-empty uid there is nothing to query, so the screen
        // finishes straight away with the same toast and dismissal as getNoticeNum(bean).
        if (getDbDataOperate().isLogin() 
                && !TextUtils.isEmpty(getDbDataOperate().getUserInfo().getUid())) {
            requestNewMsgNum();
        } else {
            toast("登录成功");
            Utils.dismissProgressDlg(mProgressDlg);
            finish();
        }
    }

    @Override
    public void register(UserInfo userInfo) {
    }

    @Override
    public void findpassword(String msg) {
    }

    @Override
    public void showProgress() {
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showNotData() {
    }

    @Override
    public void updatePsd(String msg) {
    }

    @Override
    public void userUpdateMessage(UserInfo userinfo) {
    }

    @Override
    public void smsRegisterStatus(String msg) {
    }

    @Override
    public void smsPwdStatus(String msg) {
    }

    @Override
    public void onClick(View v) {
        // Only the login button triggers validation; register and forgot-password open their
        // screens without closing this one.
        switch (v.getId()) {
            case R.id.al_iv_close:
                finish();
                break;
            case R.id.al_tv_register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.al_tv_forgetpsd:
                Intent fpsdIntent = new Intent(LoginActivity.this,
                        ForgetPsdActivity.class);
                startActivity(fpsdIntent);
                break;
            case R.id.al_tv_login:
                doLongin();
                break;
        }
    }
}
