/*
 * Binds a list of comment records to RecyclerView rows showing the user name, a time, the comment
 * text, a title, a round avatar and a thumbnail. setList swaps in the caller's list and redraws
 * every row. onBindViewHolder fills each recycled row from the record at its position, turning the
 * stored dateline into either relative text or a plain date.
 */
package com.lanvelio.headline.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.mine.bean.CommitBean;
import com.lanvelio.headline.utils.DateUtil;
import com.lanvelio.headline.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCommitAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty until setList is called, so zero rows show at first.
     */
    private List<CommitBean> datas=new ArrayList<CommitBean>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public UserCommitAdapter(Context context){
        this.mContext=context;
        this.mLayoutInflater=LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and refreshes all rows.
     */
    public void setList(List<CommitBean> data){
        this.datas=data;
        this.notifyDataSetChanged();
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return  new NormalViewHolder(mLayoutInflater.inflate(R.layout.activity_pinglun_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalViewHolder holders = (NormalViewHolder) holder;
        holders.commit_name.setText(datas.get(position).getUsername());

        // DateUtil first turns the dateline string into standard text. That result decides which
        // text the time view gets.
        String date = DateUtil.getStandardDate(datas.get(position).getDateline());
        // When the text is null or empty the time view is not set, so a recycled row keeps the
        // time it showed before.
        if (date != null && !TextUtils.isEmpty(date)) {
            // Text ending in 天前 is replaced by the dateline parsed as a long and formatted as
            // yyyy-MM-dd. A non-numeric dateline makes Long.parseLong throw NumberFormatException
            // here. Any other text is shown as it is.
            if (date.endsWith("天前")) {
                holders.commit_time.setText(DateUtil.getDateToString(Long.parseLong(datas.get(position).getDateline()), "yyyy-MM-dd"));
            } else {
                holders.commit_time.setText(date);
            }
        }

        holders.commit_content.setText(datas.get(position).getMessage());
        holders.commit_title.setText(datas.get(position).getTitle());
        // dontAnimate makes Glide set the loaded avatar directly with no transition, and the same
        // applies to the thumbnail below.
        Glide.with(mContext).load(datas.get(position).getAvatar_url())
                .dontAnimate().into(holders.commit_img);

        Glide.with(mContext).load(datas.get(position).getThumb())
                .dontAnimate().into(holders.iconIV);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas==null?0:datas.size();
    }

    /**
     * Unlike the other holders, the view fields are public, so code outside this class can reach
     * them.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView commit_name;
        public TextView commit_time;
        public TextView commit_content;
        public TextView commit_title;
        public CircleImageView commit_img;
        public ImageView iconIV;

        public NormalViewHolder(View view) {
            super(view);
            commit_name = (TextView) view.findViewById(R.id.commit_name);
            commit_time = (TextView) view.findViewById(R.id.commit_time);
            commit_content = (TextView) view.findViewById(R.id.commit_content);
            commit_title = (TextView) view.findViewById(R.id.commit_title);
            commit_img = (CircleImageView) view.findViewById(R.id.commit_img);
            iconIV = (ImageView) view.findViewById(R.id.api_iv_icon);

        }
    }

}
