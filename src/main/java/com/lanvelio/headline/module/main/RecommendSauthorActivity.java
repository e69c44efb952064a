/*
 * Runs the first-launch author picker: it loads recommended authors through the presenter into a
 * grid, and each tap toggles a bean's chosen flag and recounts the selection. Once four or more
 * are chosen the next button changes colour and text; pressing it then clears the first-launch
 * flag in shared preferences and sends the comma-joined ids, and the save callback opens
 * MainActivity. The already-have-account button skips choosing, clears the same flag and goes
 * straight to MainActivity.
 */
package com.lanvelio.headline.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.main.adapter.RecommendSauthorAdapter;
import com.lanvelio.headline.module.main.bean.RecomSauBean;
import com.lanvelio.headline.module.main.presenter.RecomSauPresenter;
import com.lanvelio.headline.module.main.presenter.view.RecomSauView;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class RecommendSauthorActivity extends BaseMvpActivity<RecomSauView, RecomSauPresenter> implements RecomSauView, View.OnClickListener, RecommendSauthorAdapter.OnItemFromOrderListener {

    private MyGridView mGridView;
    private RecommendSauthorAdapter mAdapter;
    private TextView hasAccountTV, nextTV;

    /**
     * Holds the same bean objects as the adapter's list, so a flag toggled here changes what the
     * adapter draws, and tap positions from the adapter index into it.
     */
    private List<RecomSauBean> mBeans = new ArrayList<>();
    /**
     * Both are rebuilt from scratch by orderSauthorData on every recount, never updated step by
     * step.
     */
    private String sauthor_ids = "";
    private int orderNum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_sauthor);
        initView();
        requestRecomData();
    }

    private void initView() {
        mGridView = (MyGridView) findViewById(R.id.ars_gv_gridview);
        mAdapter = new RecommendSauthorAdapter(this);
        mAdapter.setOnItemFromOrderListener(this);
        mGridView.setAdapter(mAdapter);

        hasAccountTV = (TextView) findViewById(R.id.ars_tv_hasaccount);
        nextTV = (TextView) findViewById(R.id.ars_tv_next);

        hasAccountTV.setOnClickListener(this);
        nextTV.setOnClickListener(this);
    }


    /**
     * 请求推荐作者数据
     */
    private void requestRecomData(){
        // The reply arrives in getRcommendSauthorList.
        RequestParams requestParams = new RequestParams(this, this);
        requestParams.addFormDataPart("action", "tjsauthor");
        requestParams.addFormDataPart("ct", Constants.ct);
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("edition",  AppApplication.getVersionName());
        presenter.getRcommendSauthorList(requestParams);
    }

    /**
     * 保存订阅作者数据
     */
    private void saveRecomSauData(){
        // Sends the ids built by orderSauthorData, e.g. "3,8,12,15"; the reply arrives in
        // saveOrderSau.
        RequestParams requestParams = new RequestParams(this, this);
        requestParams.addFormDataPart("action", "savetjsauthor");
        requestParams.addFormDataPart("ct", Constants.ct);
        requestParams.addFormDataPart("debug", Constants.debug);
        requestParams.addFormDataPart("regid", AppApplication.getRegid());
        requestParams.addFormDataPart("sauthor_ids", sauthor_ids);
        requestParams.addFormDataPart("edition",  AppApplication.getVersionName());
        presenter.saveOrderSau(requestParams);
    }

    @Override
    public RecomSauPresenter initPresenter() {
        return new RecomSauPresenter();
    }

    @Override
    public void getRcommendSauthorList(List<RecomSauBean> beans) {
        if (beans != null && beans.size() > 0) {
            mBeans.clear();
            mBeans.addAll(beans);
            mAdapter.setList(beans);
            mAdapter.notifyDataSetChanged();
            updateNext();
        }
    }

    @Override
    public void saveOrderSau(String msg) {
        toast(msg);
        Intent intent = new Intent(RecommendSauthorActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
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
    public void FromOrderClick(View view, int position) {
        mBeans.get(position).setbChoose(!mBeans.get(position).isbChoose());
        mAdapter.notifyDataSetChanged();
        updateNext();
    }

    /**
     * The threshold is four: with 3 chosen the button keeps the gray hint, and a fourth switches
     * it to the pink chosen text.
     */
    private void updateNext(){
        orderSauthorData();
        if (orderNum >= 4){
            nextTV.setBackgroundColor(getResources().getColor(R.color.tickle_me_pink));
            nextTV.setText(getResources().getString(R.string.tip_ordersauthor_first_haschoose));
        }else {
            nextTV.setBackgroundColor(getResources().getColor(R.color.light_gray));
            nextTV.setText(getResources().getString(R.string.tip_ordersauthor_first));
        }
    }

    /**
     * Walks the beans in list order, counting chosen ones and joining their ids with commas and no
     * trailing comma; e.g. chosen ids 3 and 8 give orderNum 2 and "3,8".
     */
    private void orderSauthorData(){
        orderNum = 0;
        sauthor_ids = "";
        for (int i = 0; i < mBeans.size(); i++){
            if (mBeans.get(i).isbChoose()){
                orderNum += 1;
                if (TextUtils.isEmpty(sauthor_ids)){
                    sauthor_ids += mBeans.get(i).getId();
                }else {
                    sauthor_ids += "," + mBeans.get(i).getId();
                }
            }
        }
        Log.i("kiki", "sauthor_ids：" + sauthor_ids);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ars_tv_hasaccount:
                SharedPrefsUtil.putValue(this, Constants.bFirstFlag, false); //设置不是第一次
                Intent intent = new Intent(RecommendSauthorActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ars_tv_next:
                // With fewer than four chosen the press does nothing; otherwise the ids are
                // rebuilt right before sending, and the save is skipped if they come out empty
                // even though the first-launch flag is already cleared.
                if (orderNum >= 4) {
                    SharedPrefsUtil.putValue(this, Constants.bFirstFlag, false); //设置不是第一次
                    orderSauthorData();
                    if (!TextUtils.isEmpty(sauthor_ids)){
                        saveRecomSauData();
                    }
                }
                break;
        }
    }
}
