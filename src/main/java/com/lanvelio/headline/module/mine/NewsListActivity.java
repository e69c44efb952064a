/*
 * Shows the user's paged push-message list with pull-to-refresh and load-more. Opening the screen
 * clears the new-notice flag and broadcasts Broadcast_NewMsg so MineFragment hides its label, then
 * requests page 1. Both gestures only change pageIndex and call getListData. The MessageView
 * callbacks getMessageList and showNotData handle the reply: getMessageList replaces or appends to
 * mData depending on pageIndex, and showNotData undoes a load-more step. Tapping a message that
 * has a URL opens it through Utils.goIntentAdver.
 */
package com.lanvelio.headline.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.mine.adapter.MessageAdapter;
import com.lanvelio.headline.module.mine.bean.MessageBean;
import com.lanvelio.headline.module.mine.presenter.MessagePresenter;
import com.lanvelio.headline.module.mine.presenter.view.MessageView;
import com.lanvelio.headline.utils.SharedPrefsUtil;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class NewsListActivity extends BaseMvpActivity<MessageView, MessagePresenter> implements MessageView, View.OnClickListener {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF mAdapter;
    private MessageAdapter adapter;

    /**
     * Page number sent to the server, starting at 1. Refresh resets it to 1, load-more raises it,
     * and showNotData lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Item clicks index this list by adapter position, so it has to hold the same rows the adapter
     * is showing.
     */
    private List<MessageBean> mData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initData();
        initView();
        getListData();
    }

    private void initData() {
        // The flag is written before the broadcast is sent, because the receiver reads the flag
        // rather than the intent.
        SharedPrefsUtil.putValue(this,Constants.SharedPrefs_BNewNotice,false);
        Intent intent = new Intent();
        intent.setAction(Constants.Broadcast_NewMsg);
        sendBroadcast(intent);
    }

    private void initView() {
        /**  顶部  */
        findViewById(R.id.ct_ll_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.ct_tv_tbtitle)).setText("消息列表");
        /**  刷新  */
        mRecyclerView = (RecyclerView) findViewById(R.id.aml_rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        // The position is used directly as an index into mData; rows without a URL do nothing when
        // tapped.
        mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                if(!TextUtils.isEmpty(mData.get(position).getUrl())) {
                    Utils.goIntentAdver(NewsListActivity.this, mData.get(position).getUrl(),
                            mData.get(position).getTitle());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.aml_pcf_frame);
        // Enables the footer load-more gesture that drives the listener set below.
        ptrClassicFrameLayout.setLoadMoreEnable(true);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1, so getMessageList replaces mData instead of
                // appending to it.
                pageIndex = 1;
                getListData();
                ptrClassicFrameLayout.refreshComplete();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: with pages 1 and 2 shown, pageIndex becomes 3. If that request ends in
                // showNotData, pageIndex goes back to 2, so the next load-more asks for page 3
                // again.
                pageIndex++;
                getListData();
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void getListData() {
        RequestParams params = new RequestParams(this,this);
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("action","getjpushlist");
        // Needs a user row in the local DB. Together with the page, push registration id and
        // version name, the uid is sent as a form field on the getjpushlist action.
        params.addFormDataPart("uid",getDbDataOperate().getUserInfo().getUid());
        params.addFormDataPart("page",pageIndex);
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition",AppApplication.getVersionName());
        // The result comes back through this activity's MessageView methods, not as a return
        // value.
        presenter.messageList(params);
    }


    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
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
        // a failed load-more is asked for again next time
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void getMessageList(List<MessageBean> data) {
        // A null result leaves the list and footer unchanged. An empty page marks the end of the
        // data, and an empty first page also clears the list.
        if(data != null) {
            if(data.size() > 0) {
                if(pageIndex == 1) {
                    mData = data;
                } else {
                    mData.addAll(data);
                }
                adapter.setList(mData);
                mAdapter.notifyDataSetChanged();
                // Re-enables load-more after a non-empty page; an empty page calls setNoMoreData
                // instead.
                ptrClassicFrameLayout.loadMoreComplete(true);
            } else {
                if (pageIndex == 1) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                ptrClassicFrameLayout.setNoMoreData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
