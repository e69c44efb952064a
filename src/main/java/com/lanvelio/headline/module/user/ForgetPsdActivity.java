/*
 * Password recovery screen with two server calls through UserPresenter. The code button validates
 * the phone and sends action sendfpcode via smsPwd; the reply lands in smsPwdStatus, which shows
 * the message and starts a 60-second countdown on the button. The confirm button validates all
 * three fields and sends action findpasswd via zbPwd. The reply in findpassword shows the message
 * and closes the screen. The other UserView callbacks do nothing here.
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

public class ForgetPsdActivity extends BaseMvpActivity<UserView,UserPresenter> implements UserView, View.OnClickListener {
    private EditText mPhoneET, mVerifyCodeET, mPsdET;
    private TextView mGetVerifyCOdeTV;
    private RequestParams paramsReset, paramsSms;
    /**
     * Countdown of the code button; a new one is created on every smsPwdStatus call.
     */
    private TimeCount time;
    /**
     * Last values read from the inputs, overwritten by each getSmsCode or register call and read
     * only inside those two methods.
     */
    private String username = "", password = "", vrifycode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psd);
        initView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.ct_tv_tbtitle);
        title.setText(R.string.title_psd_callback);
        mPhoneET = (EditText) findViewById(R.id.afp_et_phone);
        mVerifyCodeET = (EditText) findViewById(R.id.afp_et_verifycode);
        mPsdET = (EditText) findViewById(R.id.afp_et_psd);
        mGetVerifyCOdeTV = (TextView) findViewById(R.id.afp_tv_getverify);
        findViewById(R.id.afp_tv_sure).setOnClickListener(this);
        mGetVerifyCOdeTV.setOnClickListener(this);
    }

    @Override
    public UserPresenter initPresenter() {
        return new UserPresenter() ;
    }

    /**
     * Builds the request before checking the phone; when Utils.phoneIsVaild rejects it, the params
     * are dropped and only a toast shows.
     */
    public void getSmsCode() {
        paramsSms = new RequestParams(this,this);
        paramsSms.addFormDataPart("action", "sendfpcode");
        paramsSms.addFormDataPart("channeltype", Constants.CHANNELTYPE);
        paramsSms.addFormDataPart("appid", "598");
        paramsSms.addFormDataPart("debug", Constants.debug);
        paramsSms.addFormDataPart("lat", AppApplication.getLatitude());
        paramsSms.addFormDataPart("lng", AppApplication.getLongitude());
        paramsSms.addFormDataPart("regid", AppApplication.getRegid());
        paramsSms.addFormDataPart("edition", AppApplication.getVersionName());
        username = mPhoneET.getText().toString();
        if (!Utils.phoneIsVaild(username)) {
            toast("请输入正确的手机号");
        } else {
            paramsSms.addFormDataPart("phone", username);
           presenter.smsPwd(paramsSms);
        }
    }

    /**
     * Submits the password reset. Checks run in order and stop at the first failure, each with one
     * toast: empty account, account length outside 6–16, empty code, empty password, password
     * length outside 6–16. Example: an 11-digit phone, any non-empty code and an 8-character
     * password pass and send findpasswd. The account gets only the length check here, not the
     * phone rule used by getSmsCode.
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
        } else {
                // Carries phone, new password and code together with the same appid and device
                // fields as the code request.
                paramsReset = new RequestParams(this, this);
                paramsReset.addFormDataPart("action", "findpasswd");
                paramsReset.addFormDataPart("phone", username);
                paramsReset.addFormDataPart("passwd", password);
                paramsReset.addFormDataPart("code", vrifycode);
                paramsReset.addFormDataPart("appid", "598");
                paramsReset.addFormDataPart("debug", Constants.debug);
                paramsReset.addFormDataPart("lat", AppApplication.getLatitude());
                paramsReset.addFormDataPart("lng", AppApplication.getLongitude());
                paramsReset.addFormDataPart("regid", AppApplication.getRegid());
                paramsReset.addFormDataPart("edition", AppApplication.getVersionName());
                presenter.zbPwd(paramsReset);
        }
    }

    @Override
    public void smsRegisterStatus(String msg) {

    }

    /**
     * The countdown starts only after the server answers, so until then the button stays clickable
     * and each tap sends another request.
     */
    @Override
    public void smsPwdStatus(String msg) {
        toast(msg);
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void login(UserInfo userInfo) {

    }

    @Override
    public void register(UserInfo userInfo) {

    }

    @Override
    public void userUpdateMessage(UserInfo userInfo) {

    }

    /**
     * Reply to the findpasswd request: shows the message and closes the screen.
     */
    @Override
    public void findpassword(String msg) {
        toast(msg);
      finish();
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
    public void getNoticeNum(NoticeNumBean bean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_ll_back:
                finish();
                break;
            case R.id.afp_tv_getverify:
                getSmsCode();
                break;
            case R.id.afp_tv_sure:
                register();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches the button after the screen is gone; time is null
        // when no code was requested.
        if (time != null) time.cancel();
    }

    /**
     * Counts down on the code button: each tick disables it and shows the whole seconds left,
     * truncated by integer division (42,700 ms remaining shows 42s). At the end, the label resets
     * and the button is clickable again.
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
