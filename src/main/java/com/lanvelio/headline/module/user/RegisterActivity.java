/*
 * Phone registration screen with two server calls through UserPresenter. The code button validates
 * the phone and sends action sendcode via smsRegister; smsRegisterStatus shows the reply and
 * starts a 60-second countdown on the button. The register button validates phone, code and
 * password and sends action adduser via register. The register(UserInfo) callback toasts success
 * and closes the screen. Other UserView callbacks are left empty.
 */
package com.lanvelio.headline.module.user;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class RegisterActivity extends BaseMvpActivity<UserView,UserPresenter> implements UserView, View.OnClickListener {
    private EditText mPhoneET, mVerifyCodeET, mPsdET;
    private TextView mGetVerifyCOdeTV;
    private RequestParams paramsReg, paramsSms;
    /**
     * Countdown of the code button; replaced by a new one on every smsRegisterStatus call.
     */
    private TimeCount time;
    /**
     * Last values read from the inputs, refreshed on each getSmsCode or register call.
     */
    private String username = "", password = "", vrifycode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.ct_tv_tbtitle);
        title.setText(R.string.title_phone_register);
        mPhoneET = (EditText) findViewById(R.id.ar_et_phone);
        mVerifyCodeET = (EditText) findViewById(R.id.ar_et_verifycode);
        mPsdET = (EditText) findViewById(R.id.ar_et_psd);
        mGetVerifyCOdeTV = (TextView) findViewById(R.id.ar_tv_getverify);
        findViewById(R.id.ar_tv_register).setOnClickListener(this);
        mGetVerifyCOdeTV.setOnClickListener(this);
    }

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter();
    }

    /**
     * Checks stop at the first failure with a single toast, in this order: empty account, account
     * length outside 6–16, empty code, empty password, password length outside 6–16, code length
     * not 6. Example: a 5-character account fails the second check. An 11-digit phone, an
     * 8-character password and a 5-digit code fail only the last check.
     */
    public void register() {
        username = mPhoneET.getText().toString();
        password = mPsdET.getText().toString();
        vrifycode = mVerifyCodeET.getText().toString();
        if (TextUtils.isEmpty(username)) {
            toast("请输入账号");
        } else if ((username.length() < 6 || username.length() > 16)) {
            toast("账号输入有误 请检查");
        } else if (vrifycode.isEmpty()) {
            toast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
        } else if ((password.length() < 6 || password.length() > 16)) {
            toast("密码输入有误 请检查");
        } else if (TextUtils.isEmpty(vrifycode)) {
            toast("请输入验证码");
        } else if (vrifycode.length() != 6) {
            toast("验证码输入有误 请检查");
        } else {
                paramsReg = new RequestParams(this, this);
                paramsReg.addFormDataPart("action", "adduser");
                paramsReg.addFormDataPart("appid", "598");
                paramsReg.addFormDataPart("phone", username);
                // The form has a single password field, so its value goes out as both confpwd and
                // pwd.
                paramsReg.addFormDataPart("confpwd", password);
                paramsReg.addFormDataPart("pwd", password);
                paramsReg.addFormDataPart("code", vrifycode);
                paramsReg.addFormDataPart("debug", Constants.debug);
                paramsReg.addFormDataPart("lat", AppApplication.getLatitude());
                paramsReg.addFormDataPart("lng", AppApplication.getLongitude());
                paramsReg.addFormDataPart("regid", AppApplication.getRegid());
                paramsReg.addFormDataPart("edition", AppApplication.getVersionName());
                presenter.register(paramsReg);
        }
    }

    /**
     * Builds the request before validating the phone; an invalid phone drops it and only shows a
     * toast.
     */
    public void getSmsCode() {
        paramsSms = new RequestParams(this,this);
        paramsSms.addFormDataPart("action", "sendcode");
        paramsSms.addFormDataPart("appid", "598");
        paramsSms.addFormDataPart("debug", Constants.debug);
        paramsSms.addFormDataPart("channeltype", Constants.CHANNELTYPE);
        paramsSms.addFormDataPart("lat", AppApplication.getLatitude());
        paramsSms.addFormDataPart("lng", AppApplication.getLongitude());
        paramsSms.addFormDataPart("regid", AppApplication.getRegid());
        paramsSms.addFormDataPart("edition", AppApplication.getVersionName());
        username = mPhoneET.getText().toString();
        if (!Utils.phoneIsVaild(username)) {
            toast("请输入正确的手机号");
        } else {
            paramsSms.addFormDataPart("phone", username);
            presenter.smsRegister(paramsSms);
        }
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
    public void smsRegisterStatus(String msg) {
        // The countdown begins only when the server replies, leaving the button clickable until
        // then; each reply creates a new TimeCount.
        toast(msg);
        time = new TimeCount(60000, 1000);
        time.start();
    }


    @Override
    public void smsPwdStatus(String msg) {

    }

    @Override
    public void login(UserInfo userInfo) {

    }

    /**
     * Called after the adduser request; the returned UserInfo is not used, and the screen just
     * closes.
     */
    @Override
    public void register(UserInfo userInfo) {
        toast("注册成功");
       RegisterActivity.this.finish();
    }

    @Override
    public void userUpdateMessage(UserInfo userInfo) {

    }
    @Override
    public void findpassword(String msg) {

    }

    @Override
    public void updatePsd(String msg) {

    }

    @Override
    public void getNoticeNum(NoticeNumBean bean) {

    }


    @Override
    public void onClick(View v) {
        // Three targets: the back bar closes the screen, the code button requests an SMS, and the
        // register button submits the form.
        switch (v.getId()) {
            case R.id.ct_ll_back:
                finish();
                break;
            case R.id.ar_tv_getverify:
                getSmsCode();
                break;
            case R.id.ar_tv_register:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so none updates the button after destroy; time stays null if no code
        // was requested.
        if (time != null) time.cancel();
    }

    /**
     * Button countdown: onTick disables the button and shows the whole seconds left, truncated by
     * integer division (59,400 ms shows 59s). onFinish restores the label and makes the button
     * clickable again.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetVerifyCOdeTV.setClickable(false);
            mGetVerifyCOdeTV.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mGetVerifyCOdeTV.setText("重新获取");
            mGetVerifyCOdeTV.setClickable(true);
        }
    }

}
