/*
 * Shows the comment list in a RecyclerView, one webcommit_item row per WebCommitBean, with its
 * formatted time, username and message, and an avatar that Glide loads into a circular image view.
 * setList replaces the whole list and refreshes every row at once.
 */
package com.lanvelio.headline.module.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.recommend.bean.WebCommitBean;
import com.lanvelio.headline.utils.DateUtil;
import com.lanvelio.headline.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名：WebCommitAdapter
 * @功能：详情评论适配器
 */
public class WebCommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list starts empty, so getItemCount returns zero before setList is called.
     */
    private List<WebCommitBean> datas=new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WebCommitAdapter(Context context){
        this.mContext=context;
        mLayoutInflater=LayoutInflater.from(mContext);
    }

    /**
     * The caller's list is kept by reference; passing null makes getItemCount throw on the next
     * layout.
     */
    public  void setList(List<WebCommitBean> list){
        this.datas=list;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.webcommit_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NormalViewHolder holders=(NormalViewHolder)holder;

        // The dateline is appended to an empty string so that DateUtil receives it as a String.
        holders.commit_time.setText(DateUtil.getStandardDate(datas.get(position).getDateline()+""));
        holders.commit_name.setText(datas.get(position).getUsername());
        holders.commit_message.setText(datas.get(position).getMessage());
        // The head_img drawable shows until the avatar arrives, and centerCrop fills the circular
        // view without distortion.
        Glide
                .with(mContext)
                .load(datas.get(position).getAvatar())
                .centerCrop()
                .placeholder(R.drawable.head_img)
                .crossFade()
                .into(holders.commit_image);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder{

        /**
         * Filled once in the constructor, so each bind only sets text and images.
         */
        private TextView commit_time,commit_name,commit_message;
        private CircleImageView commit_image;

        public NormalViewHolder(View itemView) {
            super(itemView);
            commit_name=(TextView)itemView.findViewById(R.id.commit_name);
            commit_time=(TextView)itemView.findViewById(R.id.commit_time);
            commit_image=(CircleImageView)itemView.findViewById(R.id.commit_img);
            commit_message=(TextView)itemView.findViewById(R.id.commit_message);

        }
    }
}
