/*
 * Binds a list of message records to RecyclerView rows, each showing a title, a type name, a date
 * and an icon. The caller hands over the list through setList, which redraws every row.
 * RecyclerView then calls onCreateViewHolder for each new row and onBindViewHolder to fill it from
 * the record at that position.
 */
package com.lanvelio.headline.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.mine.bean.MessageBean;
import com.lanvelio.headline.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so the list shows no rows before setList is called. setList then replaces it
     * with the caller's own list object.
     */
    private List<MessageBean> datas = new ArrayList<MessageBean>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MessageAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The adapter keeps the passed reference, so later edits to that list show up on the next bind
     * even without another call.
     */
    public void setList(List<MessageBean> data) {
        this.datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(
                R.layout.item_message_push, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder holders = (NormalViewHolder) holder;
        holders.mDesTV.setText(datas.get(position).getTitle());
        holders.mNameTV.setText(datas.get(position).getType_name());
        // DateUtil formats the time value with the pattern yyyy/MM/dd, so only the day is shown,
        // with no hours or minutes.
        holders.mTimeTV.setText(DateUtil.getDateToString(datas.get(position).getTime(),"yyyy/MM/dd"));

        // Glide loads the icon asynchronously into the row's image view, and each bind starts a
        // new load into the reused view.
        Glide.with(mContext).load(datas.get(position).getIcon()).into(holders.mIconIV);
    }

    @Override
    public int getItemCount() {
        // A null list given to setList counts as zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTV;
        private ImageView mIconIV;
        private TextView mDesTV;
        private TextView mTimeTV;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mTimeTV = (TextView) itemView.findViewById(R.id.imp_tv_time);
            mNameTV = (TextView) itemView.findViewById(R.id.imp_tv_name);
            mDesTV = (TextView) itemView.findViewById(R.id.imp_tv_des);
            mIconIV = (ImageView) itemView.findViewById(R.id.imp_iv_icon);
        }
    }
}
