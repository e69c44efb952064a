/*
 * Feeds a list view with the keywords from Utils.getHistory, one TextView row per keyword. The
 * list is read once at construction and again on each notifyDataSetChangeds call. After the stored
 * history changes, the caller must use that method rather than plain notifyDataSetChanged, or the
 * rows will keep the old list.
 */
package com.lanvelio.headline.module.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.utils.Utils;

import java.util.List;

/**
 * 搜索历史: the stored keywords, reloaded by notifyDataSetChangeds.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> datas;

    public SearchHistoryAdapter(Context context) {
        this.mContext = context;
        datas = Utils.getHistory(context);
    }

    public void notifyDataSetChangeds() {
        datas = Utils.getHistory(mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null history counts as zero rows, so getItem and getView are never reached with a null
        // list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ish_tv_title)).setText(datas.get(position));
        return convertView;
    }
}
