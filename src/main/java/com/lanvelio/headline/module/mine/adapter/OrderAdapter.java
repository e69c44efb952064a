/*
 * Binds a list of order records to RecyclerView rows, each showing a name, a description and an
 * icon. A small image is shown or hidden according to the record's is_close flag. setList swaps in
 * the caller's list and redraws every row. RecyclerView inflates rows in onCreateViewHolder and
 * fills them from the record at each position in onBindViewHolder.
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
import com.lanvelio.headline.module.mine.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty until setList is called, so no rows appear before data arrives.
     */
    private List<OrderBean> datas = new ArrayList<OrderBean>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public OrderAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference as it is and refreshes the whole list rather than single
     * rows.
     */
    public void setList(List<OrderBean> data) {
        this.datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(
                R.layout.item_car_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder holders = (NormalViewHolder) holder;
        holders.mDesTV.setText(datas.get(position).getDes());
        holders.mNameTV.setText(datas.get(position).getName());

        // fitCenter scales the whole icon to fit the view. The placeholder drawable shows while
        // the image loads, and crossFade blends the loaded image in over it.
        Glide.with(mContext).load(datas.get(position).getIcon())
                        .fitCenter()
                        .placeholder(R.drawable.default_list_img)
                        .crossFade()
                        .into(holders.mIconIV);

        // is_close is compared as a string, and calling equals on the literal keeps a null value
        // from throwing. "0" shows the image; "1", null or any other value hides it. Each branch
        // sets the visibility because rows are recycled from earlier positions.
        if ("0".equals(datas.get(position).getIs_close())) {
            holders.mToggleIV.setVisibility(View.VISIBLE);
        } else if ("1".equals(datas.get(position).getIs_close())) {
            holders.mToggleIV.setVisibility(View.GONE);
        }else{
            holders.mToggleIV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTV;
        private TextView mOrderNumTV;
        private ImageView mIconIV;
        private TextView mDesTV;
        private ImageView mToggleIV;

        /**
         * Looks up the row's views once per created row, so binding does no layout search.
         */
        public NormalViewHolder(View itemView) {
            super(itemView);
            mNameTV = (TextView) itemView.findViewById(R.id.icb_tv_name);
            mIconIV = (ImageView) itemView.findViewById(R.id.icb_iv_icon);
            mDesTV = (TextView) itemView.findViewById(R.id.icb_tv_des);
            mToggleIV = (ImageView) itemView.findViewById(R.id.icb_iv_push);
        }
    }
}
