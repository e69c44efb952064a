/*
 * Shows search history and hot terms inside a fragment, with the hot grid and a clear button
 * placed in a header of the history ListView. onCreateView inflates the layout and builds the list
 * with its header. It then sends a hot-search request through the presenter, adding the signed-in
 * user's uid or "0". The presenter answers through hotSearch, which builds the grid and animates
 * the history list into view. onResume refreshes the history so that entries stored while the
 * fragment was away appear. The class also holds a FlowLayout chip builder and a random background
 * picker.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpFragment;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.recommend.adapter.SearchHistoryAdapter;
import com.lanvelio.headline.module.recommend.bean.HotHistoryBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.presenter.SearchPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.SearchView;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttpfinal.RequestParams;

public class SearchFragment extends BaseMvpFragment<SearchView, SearchPresenter> implements SearchView {
    private View view;
    private RecyclerView mSearchHotRV;
    private ListView search;
    private FlowLayout flowLayout;
    private View headView;
    private TextView clear;
    private SearchHistoryAdapter adapter;
    /**
     * Replaced in initView by the history read from storage when the view is created.
     */
    private List<String> historyData = new ArrayList<>();
    private HotSearchAdapter mAdapter;
    private RequestParams params;
    private RecyclerAdapterWithHF myAdapterHF;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in view so that it can be returned after the request is sent.
        view = inflater.inflate(R.layout.fragment_search, null);
        initView(view);
        params = new RequestParams(this, getActivity());
        params.addFormDataPart("action", "searchhot");
        params.addFormDataPart("appid", Constants.appid);
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        // Sends "0" as the uid when no user is logged in, otherwise the stored user's uid.
        params.addFormDataPart("uid", getDbDataOperate().isLogin() == true ? getDbDataOperate().getUserInfo().getUid() : "0");
        presenter.hotSearch(params);
        return view;
    }

    public void initView(View view) {
        headView = getActivity().getLayoutInflater().inflate(R.layout.fragment_search_head, null);
        search = (ListView) view.findViewById(R.id.search_list);
        adapter = new SearchHistoryAdapter(getActivity());
        historyData = Utils.getHistory(getActivity());
        initHeadView(headView);
        // The header is added before setAdapter, an order that ListView required on older platform
        // versions.
        search.addHeaderView(headView);
        //存在列表显示头部
        search.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, not only on the first show.
        if (adapter != null) {
            adapter.notifyDataSetChangeds();
        }
    }

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    public void initHeadView(View headView) {
        clear = (TextView) headView.findViewById(R.id.search_head_clear);
        mSearchHotRV = (RecyclerView) headView.findViewById(R.id.fsh_rv_searchhot);
        // Two columns, matching the grid in SearchActivity.
        mSearchHotRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then refreshes the list from storage.
                Utils.clearHistory(getActivity());
                adapter.notifyDataSetChangeds();
            }
        });
    }

    //初始化RecyclerView
    private void initRecycleView(final List<HotHistoryBean> data) {
        // Replaces any previous grid adapter each time hot data arrives.
        mAdapter = new HotSearchAdapter(getActivity(), data);
        myAdapterHF = new RecyclerAdapterWithHF(mAdapter);
        //点击事件
        myAdapterHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                myAdapterHF.notifyDataSetChangedHF();
                // Shows only the tapped index, e.g. "pos=2" for the third hot term; no search is
                // started from here.
                Toast.makeText(getActivity(), "pos=" + position, Toast.LENGTH_SHORT).show();
            }
        });
        mSearchHotRV.setAdapter(myAdapterHF);
        // The history list, header included, is animated and made visible only once hot data has
        // come back.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_vib);
        search.startAnimation(animation);
        search.setVisibility(View.VISIBLE);
    }


    //热搜适配器
    public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<HotHistoryBean> datas;

        public HotSearchAdapter(Context context, List<HotHistoryBean> data) {
            inflater = LayoutInflater.from(context);
            // A non-empty list is shared by reference, and null or empty becomes a private empty
            // list.
            if (data != null && data.size() > 0) {
                datas = data;
            } else {
                datas = new ArrayList<>();
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ChildViewHolder holder = (ChildViewHolder) viewHolder;
            holder.mNameTV.setText(datas.get(position).getTitle());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_search_hot, null);
            return new ChildViewHolder(view);
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView mNameTV;

        public ChildViewHolder(View view) {
            super(view);
            mNameTV = (TextView) view.findViewById(R.id.ish_tv_name);
        }
    }

    /**
     * Rebuilds the chips from scratch. A null or empty list returns early, so the existing chips
     * and the list's visibility stay as they were.
     */
    private void initFlowLayout(FlowLayout flowLayout, final List<HotHistoryBean> data) {
        if (data != null && data.size() > 0) {
            flowLayout.removeAllViews();
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < data.size(); i++) {
                // Inflating against flowLayout without attaching applies its layout params; the
                // view is attached by addView below.
                final TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_item, flowLayout, false);
                tv.setText(data.get(i).getTitle());
                tv.setBackgroundResource(R.drawable.pub_rounded_rectangle_bg_gray);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip only toasts its title.
                        toast(tv.getText() + "");
                    }
                });
                flowLayout.addView(tv);

            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_vib);
            search.startAnimation(animation);
            search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hotSearch(List<HotHistoryBean> data) {
        // Hot results feed the header grid only; the FlowLayout path is not used here.
        initRecycleView(data);
    }

    @Override
    public void keySearch(List<MasterBean> data) {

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
    public void userShou(int code, String message) {


    }

    @Override
    public void order(String msg) {

    }

    /**
     * 随机返回一张搜索背景图
     */
    public static int randomHead() {
        // nextInt(5) yields 0 through 4, an index into the five-entry array below; for example, 2
        // picks searchbackground_3.
        Random random = new Random();
        int index = random.nextInt(5);
        int[] head = {R.drawable.searchbackground_1, R.drawable.searchbackground_2, R.drawable.searchbackground_3, R.drawable.searchbackground_4, R.drawable.searchbackground_5};
        return head[index];
    }


}
