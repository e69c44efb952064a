/*
 * Binds a list of selectable entries to RecyclerView rows, each showing a name and a check image
 * that is visible only for entries whose bChoose flag is set. setList swaps in the caller's list
 * and redraws every row, so a change of selection is shown by calling setList again.
 */
package com.lanvelio.headline.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.module.mine.bean.PushAskBean;

import java.util.ArrayList;
import java.util.List;

public class PushAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so zero rows show until setList is called.
     */
    private List<PushAskBean> datas = new ArrayList<PushAskBean>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PushAskAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and refreshes all rows.
     */
    public void setList(List<PushAskBean> data) {
        this.datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(
                R.layout.item_push_style, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder holders = (NormalViewHolder) holder;
        holders.mNameTV.setText(datas.get(position).getName());
        // Both branches set the visibility because a recycled row that showed the check for a
        // chosen entry must hide it when rebound to an unchosen one.
        if (datas.get(position).isbChoose()) {
            holders.mChooseIV.setVisibility(View.VISIBLE);
        } else {
            holders.mChooseIV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTV;
        private ImageView mChooseIV;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mNameTV = (TextView) itemView.findViewById(R.id.ips_tv_name);
            mChooseIV = (ImageView) itemView.findViewById(R.id.ips_iv_choose);
        }
    }
}
