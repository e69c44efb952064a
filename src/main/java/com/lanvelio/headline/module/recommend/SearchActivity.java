/*
 * Runs the search screen, which has a keyword box, a stored search history list and a two-column
 * grid of hot search terms. onCreate builds the views, attaches listeners and fills the history
 * list, then sends the hot-search request through the presenter. The presenter answers through
 * hotSearch, which builds the grid adapter from the returned list. Submitting the box, tapping a
 * history row or tapping a hot term each open SearchResultActivity with the chosen text in the
 * "title" extra. Submitting the box also records the text in history first.
 */
package com.lanvelio.headline.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.app.AppApplication;
import com.lanvelio.headline.common.base.BaseMvpActivity;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.recommend.adapter.SearchHistoryAdapter;
import com.lanvelio.headline.module.recommend.bean.HotHistoryBean;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.module.recommend.presenter.SearchPresenter;
import com.lanvelio.headline.module.recommend.presenter.view.SearchView;
import com.lanvelio.headline.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttpfinal.RequestParams;

public class SearchActivity extends BaseMvpActivity<SearchView, SearchPresenter> implements SearchView, TextWatcher, View.OnClickListener {
    //热搜列表
    private RecyclerView mSearchHotRV;
    private EditText mSearchKeyET;
    private LinearLayout mClearKeyWordsLL;
    private TextView mClearHisTV;
    /**
     * Set by onTextChanged: true while the search box holds at least one character and false when
     * it is empty.
     */
    private boolean searchBtnType = false;
    private HotSearchAdapter mHotSearchAdapter;
    //网络请求参数
    private RequestParams params;
    //列表
    private ListView mHisListView;
    //搜索历史适配器
    private SearchHistoryAdapter mSearchHisdapter;
    //RecycleView的适配器
    private RecyclerAdapterWithHF myAdapterHF;

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        requestSearchHotData();
    }

    //初始化界面
    private void initViews() {
        //搜索框
        mSearchKeyET = (EditText) findViewById(R.id.as_et_seachkey);
        mSearchKeyET.addTextChangedListener(this);
        mClearKeyWordsLL = (LinearLayout) findViewById(R.id.as_ll_clear);
        mClearKeyWordsLL.setOnClickListener(this);
        //返回按钮
        findViewById(R.id.as_tv_cancel).setOnClickListener(this);
        //清除历史记录按钮
        findViewById(R.id.as_tv_hisclear).setOnClickListener(this);
        //键盘发送键或回车键触发搜索
        mSearchKeyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this reads as "IME send action, or a non-null key
                // event whose key is Enter".
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A soft-keyboard send arrives with a null event and is treated as ACTION_UP.
                    // A hardware Enter delivers both ACTION_DOWN and ACTION_UP, and only the UP
                    // opens results, so one press starts one result screen.
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            //更新状态
                            Utils.addHistory(SearchActivity.this, mSearchKeyET.getText().toString());
                            updateHisData();
                            //跳转搜索结果
                            Intent intent =  new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("title", mSearchKeyET.getText().toString().trim());
                            startActivity(intent);
                            break;
                    }
                    // Both key phases are reported as handled, so the ACTION_DOWN is consumed as
                    // well even though it triggers nothing.
                    handled = true;
                }
                return handled;
            }
        });
        //搜索热点词汇列表
        mSearchHotRV = (RecyclerView) findViewById(R.id.as_rv_searchhot);
        mSearchHotRV.setLayoutManager(new GridLayoutManager(this, 2));
        //搜索历史列表
        mHisListView = (ListView) findViewById(R.id.as_lv_hislist);
        mSearchHisdapter = new SearchHistoryAdapter(this);
        mHisListView.setAdapter(mSearchHisdapter);
        //搜索历史点击事件
        mHisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =  new Intent(SearchActivity.this, SearchResultActivity.class);
                // The ListView has no header here, so the click position is the history adapter's
                // own index.
                intent.putExtra("title", mSearchHisdapter.getItem(position).toString().trim());
                startActivity(intent);
            }
        });
        // Fills the history list once at startup; later refreshes follow each new submission or a
        // clear.
        updateHisData();
    }

    //刷新历史数据
    private void updateHisData(){
        mSearchHisdapter.notifyDataSetChangeds();
    }

    /**
     * *********************************热搜**********************************************
     */
    private void requestSearchHotData() {
        // Each call builds a new parameter set as form fields; the location, registration id and
        // version name are read fresh at request time.
        params = new RequestParams(this, this);
        params.addFormDataPart("action", "searchhot");
        params.addFormDataPart("appid", Constants.appid);
        params.addFormDataPart("debug", Constants.debug);
        params.addFormDataPart("lat", AppApplication.getLatitude());
        params.addFormDataPart("lng", AppApplication.getLongitude());
        params.addFormDataPart("regid", AppApplication.getRegid());
        params.addFormDataPart("edition", AppApplication.getVersionName());
        // The reply does not come back here; the presenter delivers it through hotSearch or the
        // other view callbacks.
        presenter.hotSearch(params);
    }

    //初始化RecyclerView
    private void initRecycleView(final List<HotHistoryBean> data) {
        // A new adapter and wrapper are built each time results arrive, replacing whatever the
        // grid showed before. RecyclerAdapterWithHF supplies the item click listener that a plain
        // RecyclerView adapter lacks.
        mHotSearchAdapter = new HotSearchAdapter(this, data);
        myAdapterHF = new RecyclerAdapterWithHF(mHotSearchAdapter);
        //点击事件
        myAdapterHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                myAdapterHF.notifyDataSetChangedHF();
                Intent intent =  new Intent(SearchActivity.this, SearchResultActivity.class);
                // data is the list captured at build time. When it is null or empty, the adapter
                // substitutes its own empty list, so the item count is 0 and this click can never
                // fire with a null list.
                intent.putExtra("title", data.get(position).getTitle().trim());
                startActivity(intent);
            }
        });
        mSearchHotRV.setAdapter(myAdapterHF);
    }

    //热搜适配器
    public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<HotHistoryBean> datas;

        public HotSearchAdapter(Context context, List<HotHistoryBean> data) {
            inflater = LayoutInflater.from(context);
            // A non-empty list is kept by reference, not copied. A null or empty one becomes a
            // fresh empty list, so getItemCount never sees null.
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
            // With a null parent, the item root's own layout_ attributes are not applied, and
            // RecyclerView falls back to its default layout params.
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
    //////////////////////////事件////////////////////////////////////

    /**
     * 实现关闭界面
     *
     * @param view
     */
    public void close(View view) {
        // Ends the screen the same way the cancel button does in onClick.
        finish();
    }

    //////////////////////////TextWatcher////////////////////////////////////

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear control follows the text length. Typing "a" shows it, and deleting back to ""
        // hides it.
        if (s.toString().length() < 1) {
            searchBtnType = false;
            mClearKeyWordsLL.setVisibility(View.GONE);
        } else {
            searchBtnType = true;
            mClearKeyWordsLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    ////////////////////////////////View层////////////////////////////

    @Override
    public void hotSearch(List<HotHistoryBean> data) {
        // Each delivery rebuilds the grid from the new list, so a second response replaces the
        // first.
        initRecycleView(data);
    }

    @Override
    public void keySearch(List<MasterBean> data) {

    }

    @Override
    public void showProgress() {
        // mProgressDlg comes from BaseMvpActivity; no dialog is created here.
        Utils.showProgressDlg(mProgressDlg);
    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDlg(mProgressDlg);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清楚搜索框内容
            case R.id.as_ll_clear:
                // setText("") also fires onTextChanged with empty text, which hides the same
                // control and resets searchBtnType.
                mSearchKeyET.setText("");
                mClearKeyWordsLL.setVisibility(View.GONE);
                // Keeps focus and the keyboard on the box so the user can type again at once.
                Utils.showKeyboard(mSearchKeyET);
                break;
            //返回
            case R.id.as_tv_cancel:
                finish();
                break;
            //清楚搜索历史
            case R.id.as_tv_hisclear:
                // The stored history is cleared first, so the refresh that follows finds nothing
                // to show.
                Utils.clearHistory(this);
                updateHisData();
                break;
        }
    }
}
