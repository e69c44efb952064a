/*
 * Displays a list of FindOrderBean items in a RecyclerView, one item_find_order row each, showing
 * a name, an icon, a description, a count and a follow button. The caller fills the backing list
 * through the constructor, addList or removeAll, and registers two listeners: one for taps on the
 * whole row and one for taps on the follow button. Each tap hands back the tapped view, the
 * adapter's orderable flag and the position given at bind time, so the caller decides what the
 * flag means. The adapter itself never reads the flag when drawing rows.
 */
package com.lanvelio.headline.module.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.find.bean.FindOrderBean;
import com.lanvelio.headline.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FindOrderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Starts empty for the constructors that take no list, so addList can append straight away.
     */
    private List<FindOrderBean> mData = new ArrayList<>();
    /**
     * Defaults to true, and the two-argument list constructor keeps that default; the value is
     * only forwarded to the listeners.
     */
    private boolean orderable = true;
    public FindOrderAdapter(Context context) {
        mContext = context;
    }

    public FindOrderAdapter(Context context, List<FindOrderBean> beans) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so later addList or removeAll calls
        // change that same list.
        mData = beans;
    }

    public FindOrderAdapter(Context context, boolean orderable) {
        mContext = context;
        this.orderable = orderable;
    }
    
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemOrderListener onItemOrderListener;

    public void setOnItemOrderListener(OnItemOrderListener onItemOrderListener) {
        this.onItemOrderListener = onItemOrderListener;
    }

    public interface OnItemClickListener {
        void itemClickClick(View view, boolean orderable, int position);
    }

    public interface OnItemOrderListener {
        void itemOrderClick(View view, boolean orderable, int position);
    }

    /**
     * Rows that are already bound also see the new value, because the click handlers read this
     * field when the tap happens, not at bind time.
     */
    public void setbTj(boolean orderable) {
        this.orderable = orderable;
    }

    /**
     * Neither this method nor removeAll notifies the RecyclerView, so the caller must call a
     * notify method afterwards for the rows to change.
     */
    public void addList(List<FindOrderBean> beans) {
        mData.addAll(beans);
    }

    public void removeAll() {
        mData.clear();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_find_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).mNameTV.setText(mData.get(position).getName());
            // Glide loads the icon into the view asynchronously, while the text fields are set at
            // once.
            Glide.with(mContext)
                    .load(mData.get(position).getIcon())
                    .into(((ItemViewHolder) holder).mIconIV);
            ((ItemViewHolder) holder).mDesTV.setText(mData.get(position).getDes());
            ((ItemViewHolder) holder).mCountTV.setText(mData.get(position).getFensi() + "人关注");
            // an id of "0" has no follow button
            if ("0".equals(mData.get(position).getId())) {
                ((ItemViewHolder) holder).mOrderIV.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).mOrderIV.setVisibility(View.VISIBLE);
                // Only an is_dy of "1" shows icon_follow_has; "0", null or any other value falls
                // back to icon_follow.
                if ("0".equals(mData.get(position).getIs_dy())) {
                    ((ItemViewHolder) holder).mOrderIV.setImageResource(R.drawable.icon_follow);
                } else if ("1".equals(mData.get(position).getIs_dy())) {
                    ((ItemViewHolder) holder).mOrderIV.setImageResource(R.drawable.icon_follow_has);
                } else {
                    ((ItemViewHolder) holder).mOrderIV.setImageResource(R.drawable.icon_follow);
                }
            }
            ((ItemViewHolder) holder).mOrderIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound. Both listeners are
                    // called without a null check, so they must be set before the user can tap a
                    // row.
                    onItemOrderListener.itemOrderClick(((ItemViewHolder) holder).mOrderIV,
                            orderable, position);
                }
            });
            ((ItemViewHolder) holder).mRootRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.itemClickClick(((ItemViewHolder) holder).mRootRL,
                            orderable, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootRL;
        TextView mNameTV;
        ImageView mOrderIV;
        RoundImageView mIconIV;
        TextView mDesTV;
        TextView mCountTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootRL = (RelativeLayout) itemView.findViewById(R.id.ifo_rl_root);
            mNameTV = (TextView) itemView.findViewById(R.id.ifo_tv_name);
            mOrderIV = (ImageView) itemView.findViewById(R.id.ifo_iv_order);
            mIconIV = (RoundImageView) itemView.findViewById(R.id.ifo_iv_icon);
            setImageView(mIconIV);
            mDesTV = (TextView) itemView.findViewById(R.id.ifo_tv_des);
            mCountTV = (TextView) itemView.findViewById(R.id.ifo_tv_count);
        }
    }

    /**
     * Runs once per holder, from its constructor, so each recycled row keeps the same fixed type
     * setting without redoing it on every bind.
     */
    private static void setImageView(RoundImageView imageView) {
        imageView.setType(1);
    }
}
