/*
 * Shows the about screen: a titled toolbar with a back button, the installed app's version name
 * read from PackageManager, and a row that opens DisclaimerActivity. The screen makes no requests,
 * so initPresenter returns a bare BasePresenter to satisfy BaseMvpActivity.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;

/**
 * 描述：关于我们
 *
 */
public class AboutusActivity extends BaseMvpActivity<BaseView,BasePresenter<BaseView>> implements View.OnClickListener {

    private TextView mVersionTV;

    @Override
    public BasePresenter<BaseView> initPresenter() {
        return new BasePresenter<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The layout must be set before initView looks up views, and initView must run before
        // bindView because it assigns mVersionTV.
        initView();
        bindView();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.ct_tv_tbtitle)).setText("关于我们");

        mVersionTV = (TextView) findViewById(R.id.aau_tv_version);
        findViewById(R.id.aau_ll_disclaimer).setOnClickListener(this);
    }

    private void bindView() {

        mVersionTV.setText(getVersion());
    }

    public String getVersion() {
        String version = "";
        try {
            PackageManager manager = getPackageManager();
            // Flags 0 requests the basic package record, which already includes versionName.
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the initial empty string is returned and the version
            // text is left blank.
            e.printStackTrace();
        }

        return version;
    }


    @Override
    public void onClick(View v) {
        // Only the disclaimer row and the back button register this listener, so any other id
        // falls through without action.
        switch (v.getId()) {
            case R.id.aau_ll_disclaimer:
                Intent intent = new Intent(AboutusActivity.this, DisclaimerActivity.class);
                startActivity(intent);
                break;
            case R.id.ct_ll_back:
                finish();
                break;

        }
    }


}
