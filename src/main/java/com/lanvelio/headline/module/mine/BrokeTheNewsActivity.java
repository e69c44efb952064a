/*
 * Lets the user submit a news tip. The submit button runs offtip, which validates the trimmed
 * title and content, builds form fields and calls MinePresenter.tipoff. The outcome comes back
 * through tipOff, which toasts the message and closes the screen when the status flag is true. Of
 * the MineView callbacks, only tipOff, the progress pair and showMessage do anything here; the
 * rest are empty.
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
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.mine.presenter.MinePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.Utils;

import java.util.List;

import okhttpfinal.RequestParams;

/**  我要爆料
 */
public class BrokeTheNewsActivity extends BaseMvpActivity<MineView,MinePresenter> implements MineView {

    private TextView headtitle;
    private EditText title;
    private EditText content;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broke_thenews);
        initView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrokeTheNewsActivity.this.finish();
            }
        });
        headtitle = (TextView) findViewById(R.id.ct_tv_tbtitle);
        headtitle.setText("我要爆料");
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        submit = (TextView) findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offtip();
            }
        });

    }


    /**
     * 提交爆料
     */
    public void offtip() {
        // Both inputs are trimmed first, so surrounding spaces neither pass the empty check nor
        // count toward the length limits.
        String titles = title.getText().toString().trim();
        String contents = content.getText().toString().trim();
        if(TextUtils.isEmpty(titles)){
            toast("请填写标题");
            return;
        }
        // Title length must be 6 to 20 Java chars after trimming: a title trimmed to 5 characters
        // is rejected, 6 through 20 pass, and 21 is rejected.
        if(titles.length()<6){
            toast("标题不得小于6个字");
            return;
        }
        if(titles.length()>20){
            toast("标题不得大于20个字");
            return;
        }
        // Checks run in order and return at the first failure, so the user sees one toast at a
        // time; content has a minimum of 20 characters but no upper bound here.
        if(TextUtils.isEmpty(contents)){
            toast("请填写内容");
            return;
        }
        if(contents.length()<20){
            toast("内容不得小于20个字");
            return;
        }


        // Fields are sent as form-data parts. action selects the server operation, and the
        // remaining fields carry the user, the fixed type and appid values, the debug flag,
        // location, registration id and app version.
        RequestParams params = new RequestParams(this, this);
        params.addFormDataPart("action", "savetipoff");
        params.addFormDataPart("title", titles);
        params.addFormDataPart("content", contents);

        // The uid comes from the locally stored user record returned by getDbDataOperate.
        params.addFormDataPart("uid", getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("type", "2");
        params.addFormDataPart("appid", "598");
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        presenter.tipoff(params);
    }







    @Override
    public MinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    public void userShou(List<MasterBean> list) {
    }

    @Override
    public void userShou(int code, String  message) {

    }

    @Override
    public void userCommit(List<CommitBean> list) {

    }

    @Override
    public void tipOff(String message,boolean stuats) {
        toast(message);
        // A false status keeps the screen open, so the entered title and content remain for
        // another attempt.
        if (stuats){
            finish();
        }

    }

    @Override
    public void userOrder(List<OrderBean> list) {

    }

    @Override
    public void carBrand(List<OrderBean> list) {

    }

    @Override
    public void showProgress() {
        // mProgressDlg is inherited from the base activity, and Utils shows or dismisses it around
        // each request.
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
    public void sauthorJPush(String msg) {

    }


}
