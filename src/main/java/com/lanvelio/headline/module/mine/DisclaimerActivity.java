/*
 * Shows a static disclaimer page. The title bar gets the disclaimer title and the content view the
 * disclaimer string resource, and the back bar closes the screen. It extends BaseMvpActivity only
 * for the shared setup, so it still receives a presenter, a progress dialog and a UserDao, none of
 * which it uses.
 */
package com.lanvelio.headline.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;

/**
 * 描述：免责声明
 */
public class DisclaimerActivity extends BaseMvpActivity<BaseView, BasePresenter<BaseView>> implements View.OnClickListener {

    @Override
    public BasePresenter<BaseView> initPresenter() {
        // Plain presenter, because this screen makes no requests.
        return new BasePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before anything else here, because it creates and attaches the presenter
        // returned by initPresenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText(R.string.disclaimer_title);
        ((TextView) findViewById(R.id.ad_tv_content)).setText(R.string.disclaimer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ct_ll_back) {
            finish();
        }
    }
}
