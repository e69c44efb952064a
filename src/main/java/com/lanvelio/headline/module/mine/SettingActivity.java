/*
 * Builds the settings screen: on creation it wires clicks for the back, change-password, cache,
 * service, push-style and logout rows, then shows the current cache size. A single onClick
 * dispatches by view id, and cache clearing and logout each wait for a confirmation dialog whose
 * positive button does the work. Logout clears the stored user, and only if the database then
 * reports no login does it reset a shared-preferences flag, post a logout event on EventBus and
 * close. The class implements MineView with a presenter from initPresenter, but every view
 * callback here is empty, so presenter results never change this screen.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseEventEntiy;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.module.mine.bean.OrderBean;
import com.lanvelio.headline.module.mine.presenter.MinePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MineView;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.DataCleanManager;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SettingActivity extends BaseMvpActivity<MineView, MinePresenter> implements MineView, View.OnClickListener {

    /**
     * Cache-size label; null until initView finds it, then written by initCacheData and after a
     * clear.
     */
    private TextView mCacheTV;

    @Override
    public MinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // Must follow initView, because initCacheData writes into mCacheTV.
        initCacheData();
    }

    private void initView() {
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.ct_tv_tbtitle)).setText("我的设置");
        mCacheTV = (TextView) findViewById(R.id.as_tv_cache);
        findViewById(R.id.as_ll_changepsd).setOnClickListener(this);
        findViewById(R.id.as_ll_cache).setOnClickListener(this);
        findViewById(R.id.as_ll_service).setOnClickListener(this);
        findViewById(R.id.as_tv_loginout).setOnClickListener(this);
        findViewById(R.id.as_ll_push_ask).setOnClickListener(this);
    }

    private void initCacheData() {
        // If computing the size throws, the label shows the fixed zero text instead of the
        // layout's default.
        try {
            mCacheTV.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            mCacheTV.setText("0.0KB");
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showNotData() {

    }

    @Override
    public void userShou(List<MasterBean> data) {

    }

    @Override
    public void userShou(int code, String message) {

    }

    @Override
    public void userCommit(List<CommitBean> list) {

    }

    @Override
    public void userOrder(List<OrderBean> list) {

    }

    @Override
    public void carBrand(List<OrderBean> list) {

    }

    @Override
    public void tipOff(String message , boolean status) {

    }

    @Override
    public void sauthorJPush(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Each case matches an id registered in initView; the service row has a listener but its
        // case does nothing.
        switch (v.getId()) {
            case R.id.ct_ll_back:
                finish();
                break;
            case R.id.as_ll_service:
                break;
            case R.id.as_ll_changepsd:
                Intent intent = new Intent(this, ChangePsdActivity.class);
                startActivity(intent);
                break;
            case R.id.as_ll_cache:
                new AlertDialog(this).builder()
                        .setTitle("提示")
                        .setMsg("是否清除缓存")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Clearing is skipped only when the reported size equals the
                                    // string "0K"; if the size lookup throws, the trace is printed
                                    // and clearing still goes ahead.
                                    if (DataCleanManager.getTotalCacheSize(SettingActivity.this).equals("0K")){
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                new DataCleanManager().clearAllCache(SettingActivity.this);
                                toast("清除成功");
                                // The label is set to the fixed zero text rather than recomputed
                                // after the clear.
                                mCacheTV.setText("0.0KB");
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.as_ll_push_ask:
                Intent intent1 = new Intent(this, PushAskStyleActivity.class);
                // Passes an empty style and uses Constants.PushStyleStatus as the request code;
                // onActivityResult here only calls super, so the returned result is not read.
                intent1.putExtra("style", "");
                startActivityForResult(intent1, Constants.PushStyleStatus);
                break;
            case R.id.as_tv_loginout:
                new AlertDialog(this).builder()
                        .setTitle("提示")
                        .setMsg("是否立即注销")
                        .setPositiveButton("注销", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDbDataOperate().clearUser();
                                // The login state is checked after clearUser, so the follow-up
                                // runs only when the user record is really gone; otherwise nothing
                                // more happens and the screen stays open.
                                if (!getDbDataOperate().isLogin()) {
                                    Utils.updateSharedPrefsNewMsg(SettingActivity.this, false);
                                    // Subscribers to the default EventBus receive USERLOGINLOGOUT
                                    // with false so they can react to the logout.
                                    EventBus.getDefault().post(new BaseEventEntiy(Constants.USERLOGINLOGOUT, false));
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Only delegates to super; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
