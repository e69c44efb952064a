/*
 * Binds a list of saved records to RecyclerView rows showing a title, an author icon and name, a
 * publish time and a view count. Each row also shows either a thumbnail block or a text
 * description. A numeric type field decides whether a video marker is shown. setList swaps in the
 * caller's list and redraws every row, and onBindViewHolder fills each recycled row from the
 * record at its position.
 */
package com.lanvelio.headline.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.mine.bean.ShouCangBean;
import com.lanvelio.headline.utils.DateUtil;
import com.lanvelio.headline.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ShouCaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty until setList is called, so no rows show before data arrives.
     */
    private List<ShouCangBean> datas = new ArrayList<ShouCangBean>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ShouCaAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and refreshes all rows.
     */
    public void setList(List<ShouCangBean> data) {
        this.datas = data;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(
                R.layout.shouc_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder holders = (NormalViewHolder) holder;
        // The type string must be an integer. A null or non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int type = Integer.parseInt(datas.get(position).getType());
        // Type 1 hides the video marker and type 2 shows it. Any other number leaves the marker as
        // this recycled row last had it.
        if (1 == type) {
            holders.mVideoIV.setVisibility(View.GONE);
        } else if (2 == type) {
            holders.mVideoIV.setVisibility(View.VISIBLE);
        }

        // The author icon fits inside its view, with the default image shown while it loads.
        Glide.with(mContext).load(datas.get(position).getSauthor_icon()).fitCenter()
                .placeholder(R.drawable.default_list_img).crossFade().into(holders.mIconCIV);
        holders.mNameTV.setText(datas.get(position).getTitle());
        holders.mFromTV.setText(datas.get(position).getSauthor());
        // Concatenating with "" turns dateline into a String whatever its declared type, since
        // DateUtil.getStandardDate takes text here.
        holders.mPublishTimeTV.setText(DateUtil.getStandardDate(""+datas.get(position).getDateline()));
        holders.mReadNumTV.setText(datas.get(position).getViewnum());
        // TextUtils.isEmpty treats null and "" alike. A record with a thumbnail shows the image
        // block and hides the description, and one without shows the description text instead.
        if (!TextUtils.isEmpty(datas.get(position).getThumb1())) {
            holders.mCenterRl.setVisibility(View.VISIBLE);
            holders.mDesTV.setVisibility(View.GONE);

            // centerCrop fills the image view completely, trimming whatever overflows, unlike the
            // fitCenter used for the icon.
            Glide.with(mContext).load(datas.get(position).getThumb1()).centerCrop()
                    .placeholder(R.drawable.default_list_img).crossFade().into(holders.mImgRIV);
        } else {
            holders.mCenterRl.setVisibility(View.GONE);
            holders.mDesTV.setVisibility(View.VISIBLE);
            holders.mDesTV.setText(datas.get(position).getDes());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    private static void setImageView(RoundImageView imageView){
        imageView.setType(1);
    }
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameTV;
        private TextView mFromTV;
        private ImageView mIconCIV;
        private TextView mPublishTimeTV;
        private ImageView mImgRIV;
        private ImageView mVideoIV;
        private TextView mReadNumTV;
        private RelativeLayout mCenterRl;
        private TextView mDesTV;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mNameTV = (TextView) itemView.findViewById(R.id.si_tv_title);
            mFromTV = (TextView) itemView.findViewById(R.id.si_tv_name);
            mIconCIV = (ImageView) itemView.findViewById(R.id.si_riv_icon);
            mPublishTimeTV = (TextView) itemView.findViewById(R.id.si_tv_publishnum);
            mImgRIV = (ImageView) itemView.findViewById(R.id.si_riv_img);
            mVideoIV = (ImageView) itemView.findViewById(R.id.si_iv_video);
            mReadNumTV = (TextView) itemView.findViewById(R.id.si_tv_readnum);
            mCenterRl = (RelativeLayout) itemView.findViewById(R.id.si_rl_center);
            mDesTV = (TextView) itemView.findViewById(R.id.si_tv_des);
        }
    }
}
