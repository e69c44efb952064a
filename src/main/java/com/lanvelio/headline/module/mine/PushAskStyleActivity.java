/*
 * Single-choice list of three push-ask options, built in memory with no network call and no stored
 * state. initData fills beans with the first option selected. initViews wraps PushAskAdapter in a
 * header/footer adapter and turns off load-more. bindViews passes the list to the adapter. A tap
 * marks only the tapped position as chosen and clears the rest, then redraws.
 */
package com.lanvelio.headline.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.base.BasePresenter;
import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.mine.adapter.PushAskAdapter;
import com.lanvelio.headline.module.mine.bean.PushAskBean;

import java.util.ArrayList;
import java.util.List;

public class PushAskStyleActivity extends BaseMvpActivity<BaseView, BasePresenter<BaseView>> {
    private PtrClassicFrameLayout frameLayout;
    private RecyclerView recyclerView;
    private PushAskAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterH;
    private List<PushAskBean> beans = new ArrayList<>();
    @Override
    public BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_style);
        initData();
        initViews();
        bindViews();
    }

    private void initData() {
        // Clearing first keeps the list at exactly three entries if initData runs again.
        beans.clear();

        PushAskBean bean = new PushAskBean();
        bean.setName("每次关注时都询问");
        bean.setbChoose(true);

        PushAskBean bean1 = new PushAskBean();
        bean1.setName("不询问，默认开启推送");
        bean1.setbChoose(false);

        PushAskBean bean2 = new PushAskBean();
        bean2.setName("不询问，默认推送");
        bean2.setbChoose(false);

        beans.add(bean);
        beans.add(bean1);
        beans.add(bean2);
    }

    private void initViews() {
        frameLayout = (PtrClassicFrameLayout) findViewById(R.id.aps_fl_frame);
        recyclerView = (RecyclerView) findViewById(R.id.aps_rv_list);
        mAdapter = new PushAskAdapter(this);
        mAdapterH = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapterH);
        // The list is fixed at three rows, so the footer load-more gesture is turned off.
        frameLayout.setLoadMoreEnable(false);

        mAdapterH.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Example: tapping position 2 leaves the flags as false, false, true. The choice
                // lives only in beans and is gone once the activity is destroyed.
                for(int i = 0; i < beans.size(); i++) {
                    if(i == position) {
                        beans.get(i).setbChoose(true);
                    } else {
                        beans.get(i).setbChoose(false);
                    }
                }
                mAdapterH.notifyDataSetChanged();
            }
        });
    }

    private void bindViews() {
        // The adapter gets the same list object that the click handler changes, so
        // notifyDataSetChanged is enough to show a new choice.
        mAdapter.setList(beans);
        mAdapterH.notifyDataSetChanged();
    }
}
