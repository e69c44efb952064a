/*
 * Binds a list of RecomSauBean items to rows that show an icon, a name, a follower count and a
 * follow-state icon, reusing row views through a holder stored in each view's tag. Taps on the
 * follow icon are not handled here. They go to the registered OnItemFromOrderListener with the row
 * position, and the owning screen decides what changes.
 */
package com.lanvelio.headline.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.main.bean.RecomSauBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 给listView设置数据的适配器
 */

public class RecommendSauthorAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecomSauBean> beans;

    OnItemFromOrderListener onItemFromOrderListener;

    public OnItemFromOrderListener getOnItemFromOrderListener() {
        return onItemFromOrderListener;
    }

    public void setOnItemFromOrderListener(OnItemFromOrderListener onItemFromOrderListener) {
        this.onItemFromOrderListener = onItemFromOrderListener;
    }

    public RecommendSauthorAdapter(Context context) {
        mContext = context;
        beans = new ArrayList<>();
    }

    /**
     * Replaces the adapter's contents with a copy of the given items, so later changes to the
     * caller's list are not seen here.
     */
    public void setList(List<RecomSauBean> mbeans) {
        beans.clear();
        beans.addAll(mbeans);
    }

    @Override
    public int getCount() { //数据的长度
        return beans.size();

    }

    @Override
    public Object getItem(int position) { //返回position位置的数据
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) { //返回 position位置的ID
        // The position serves as the id, so an id names a row slot rather than a particular item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder viewHolder;
        // Inflates a row only when there is no recycled view, and keeps the looked-up children in
        // a tagged holder so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_sauthor, null);
            viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.irs_iv_icon);
            viewHolder.orderIV = (ImageView) convertView.findViewById(R.id.irs_iv_follow);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.irs_tv_name);
            viewHolder.fensiTV = (TextView) convertView.findViewById(R.id.irs_tv_care);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        } //end if

        // 根据数据集合 beans 设置数据
        Glide.with(mContext).load(beans.get(position).getIcon()).into(viewHolder.iconIV);
        viewHolder.nameTV.setText(beans.get(position).getName());
        viewHolder.fensiTV.setText(beans.get(position).getFensi() + "人关注");

        // Both branches set the image because a recycled row may still show the previous item's
        // follow state.
        if (beans.get(position).isbChoose()) {
            viewHolder.orderIV.setImageResource(R.drawable.icon_follow_has);
        } else {
            viewHolder.orderIV.setImageResource(R.drawable.icon_follow);
        }

        // A new listener is attached on each bind so the captured position matches the item now
        // shown in a recycled row; onItemFromOrderListener must be set before any follow icon is
        // tapped.
        viewHolder.orderIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemFromOrderListener.FromOrderClick(viewHolder.orderIV, position);
            }
        });
        return convertView;
    }

    class MyViewHolder {
        ImageView iconIV, orderIV;
        TextView nameTV, fensiTV;

    }

    public interface OnItemFromOrderListener {
        void FromOrderClick(View v, int position);
    }

}
