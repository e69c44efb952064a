/*
 * Binds MasterBean entries to rows inflated from include_master_bottom. Each bind fills in the
 * author icon, name, formatted time, title, read and collect counts and favourite icon, and uses
 * the entry's type to show or hide the video badge. If the entry has a thumbnail, its real pixel
 * size is read first and then used to size the news image before it is loaded. Taps on the
 * subscribe, header, collect, share and link areas go to five listener interfaces along with the
 * position bound at that time, and bOrder controls whether the subscribe button and the header and
 * subscribe taps are active. setList, removeAll and addList change datas without notifying, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.lanvelio.headline.module.recommend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.recommend.bean.MasterBean;
import com.lanvelio.headline.utils.DateUtil;
import com.lanvelio.headline.utils.UIUtils;
import com.lanvelio.headline.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名：BrandNewsAdapter
 * @功能：品牌活动tab列表适配器
 */
public class BrandNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setList replaces this reference with the caller's list, so removeAll and addList then change
     * that list in place.
     */
    private List<MasterBean> datas=new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * When true, rows show the subscribe button and the header and subscribe areas receive click
     * listeners.
     */
    private boolean bOrder=false;

    /**
     * The click handlers call the listeners directly, so each listener whose area can be tapped
     * must be set before rows are bound.
     */
    OnItemFromListener onItemFromListener;
    OnItemLinkListener onItemLinkListener;
    OnItemFromOrderListener onItemFromOrderListener;
    OnItemCollectionListener onItemCollectionListener;
    OnItemShareListener onItemShareListener;

    public BrandNewsAdapter(Context context){
        this.mContext=context;
        mLayoutInflater=LayoutInflater.from(mContext);
    }

    /**
     * The list is not copied, and the view is not refreshed.
     */
    public void setList(List<MasterBean> list){
        this.datas=list;
    }

    public void removeAll(){
        this.datas.clear();
    }

    public void addList(List<MasterBean> list){
        this.datas.addAll(list);
    }

    public boolean isbOrder() {
        return bOrder;
    }

    public void setbOrder(boolean bOrder) {
        this.bOrder = bOrder;
    }

    public BrandNewsAdapter.OnItemFromListener getOnItemFromListener() {
        return onItemFromListener;
    }

    public void setOnItemFromListener(BrandNewsAdapter.OnItemFromListener onItemFromListener) {
        this.onItemFromListener = onItemFromListener;
    }

    public BrandNewsAdapter.OnItemLinkListener getOnItemLinkListener() {
        return onItemLinkListener;
    }

    public void setOnItemLinkListener(BrandNewsAdapter.OnItemLinkListener onItemLinkListener) {
        this.onItemLinkListener = onItemLinkListener;
    }

    public BrandNewsAdapter.OnItemFromOrderListener getOnItemFromOrderListener() {
        return onItemFromOrderListener;
    }

    public void setOnItemFromOrderListener(BrandNewsAdapter.OnItemFromOrderListener onItemFromOrderListener) {
        this.onItemFromOrderListener = onItemFromOrderListener;
    }

    public BrandNewsAdapter.OnItemCollectionListener getOnItemCollectionListener() {
        return onItemCollectionListener;
    }

    public void setOnItemCollectionListener(BrandNewsAdapter.OnItemCollectionListener onItemCollectionListener) {
        this.onItemCollectionListener = onItemCollectionListener;
    }

    public BrandNewsAdapter.OnItemShareListener getOnItemShareListener() {
        return onItemShareListener;
    }

    public void setOnItemShareListener(BrandNewsAdapter.OnItemShareListener onItemShareListener) {
        this.onItemShareListener = onItemShareListener;
    }

    @Override
    public NormalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every row uses the same layout.
        return  new NormalViewHolder(mLayoutInflater.inflate(R.layout.include_master_bottom,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NormalViewHolder holders=(NormalViewHolder)holder;

        // This sets the initial visibility; when bOrder is true, the subscriber check further down
        // may hide the button again.
        if (bOrder){
            holders.mOrderTV.setVisibility(View.VISIBLE);
        }else{
            holders.mOrderTV.setVisibility(View.GONE);
        }

        // The type must be numeric or parseInt throws; values other than 1 and 2 leave the video
        // badge as the recycled row had it.
        int type=Integer.parseInt(datas.get(position).getType());
        if (1==type){
            holders.mVideoIV.setVisibility(View.GONE);
        }else if(2==type){
            holders.mVideoIV.setVisibility(View.VISIBLE);
        }

        Glide
                .with(mContext)
                .load(datas.get(position).getSauthor_icon())
                .fitCenter()
                .placeholder(R.mipmap.app_icon)
                .crossFade()
                .into(holders.mIconRIV);
        holders.mNameTV.setText(datas.get(position).getSauthor());
        // The dateline is appended to an empty string so that DateUtil receives it as a String.
        holders.mTimeTV.setText(DateUtil.getStandardDate(datas.get(position).getDateline()+""));
        // A recycled row first cancels the size load of the item it showed before.
        if (holders.mSizeTarget != null) Glide.clear(holders.mSizeTarget);
        if (!TextUtils.isEmpty(datas.get(position).getThumb1())) {
            holders.mCenterRl.setVisibility(View.VISIBLE);
            holders.mDesTV.setVisibility(View.GONE);

            /*
              加载图片尺寸处理
             */
            // kept for the callback, which may come after the list has changed
            final String thumb = datas.get(position).getThumb1();
            // The first load decodes the bitmap at SIZE_ORIGINAL only to read its dimensions; the
            // target is stored in the holder so that the next bind of this row can cancel it.
            holders.mSizeTarget = Glide.with(mContext)
                    .load(thumb)
                    .asBitmap()
                    .placeholder(R.drawable.default_list_img)
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();

                            ViewGroup.LayoutParams para = holders.mImgRIV.getLayoutParams();

                            // sw is the usable width. If the image is at least as wide as it is
                            // tall and wider than Width_Img_Change, it is scaled to sw keeping its
                            // ratio: with sw=1000, a 1200x600 image becomes 1000x500. Otherwise it
                            // keeps its natural size. Multiplying before dividing avoids losing
                            // the ratio to integer division.
                            int sw = UIUtils.getScreenWidth() - Constants.Screen_Padding;
                            if (imageWidth >= imageHeight) {
                                if (imageWidth > Constants.Width_Img_Change) {
                                    int width = sw;
                                    int height = sw * imageHeight / imageWidth;
                                    para.width = width;
                                    para.height = height;
                                } else {
                                    para.width = imageWidth;
                                    para.height = imageHeight;
                                }
                            } else {
                                // Portrait images get a fixed Max_Img_Height and a proportional
                                // width; with Max_Img_Height=600, a 400x800 image becomes 300x600,
                                // and a smaller portrait image is enlarged the same way.
                                int height = Constants.Max_Img_Height;
                                int width = Constants.Max_Img_Height * imageWidth / imageHeight;
                                para.height = height;
                                para.width = width;
                            }

                            holders.mImgRIV.setLayoutParams(para);

                            // The second load runs only after the layout params are set, so the
                            // picture is drawn into the computed size, using the captured thumb
                            // URL.
                            Glide
                                    .with(mContext)
                                    .load(thumb)
                                    .placeholder(R.drawable.default_list_img)
                                    .error(R.drawable.default_list_img)
                                    .dontAnimate()
                                    .into(holders.mImgRIV);
                        }
                    });
        } else {
            holders.mCenterRl.setVisibility(View.GONE);
            holders.mDesTV.setVisibility(View.GONE);
            holders.mDesTV.setText(datas.get(position).getDes());
        }

        holders.mTitleTV.setText(datas.get(position).getTitle());
        holders.mReadNumTV.setText(datas.get(position).getViewnum());
        holders.mCollectNumTV.setText(datas.get(position).getCollect());

        // Only the exact string "0" shows the unfavourited icon; any other value, including null,
        // shows the pressed icon.
        holders.mCollectIV.setImageResource("0".equals(datas.get(position).getIs_favorite())? R.drawable.icon_collection_shouye:R.drawable.icon_collection_press_shouye);

        // The link row appears only when Is_yw is exactly "1".
        if ("1".equals(datas.get(position).getIs_yw())){
            holders.mLinkLL.setVisibility(View.VISIBLE);
        }else{
            holders.mLinkLL.setVisibility(View.GONE);
        }
        if (bOrder) {
            //订阅号
            if ("0".equals(datas.get(position).getSauthor_id())){
                holders.mOrderTV.setVisibility(View.GONE);
            }else {
                holders.mOrderTV.setVisibility(View.VISIBLE);
                // Is_dy "1" shows the followed icon; "0" and any other value fall back to the
                // follow icon.
                if ("0".equals(datas.get(position).getIs_dy())) {
                    holders.mOrderTV.setBackgroundResource(R.drawable.icon_follow);
                } else if ("1".equals(datas.get(position).getIs_dy())) {
                    holders.mOrderTV.setBackgroundResource(R.drawable.icon_follow_has);
                } else {
                    holders.mOrderTV.setBackgroundResource(R.drawable.icon_follow);
                }
            }
            holders.mOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the subscribe TextView is
                    // passed so the handler can change its background.
                    onItemFromOrderListener.FromOrderClick(holders.mOrderTV, position);
                }
            });
            holders.mTopRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemFromListener.FromClick(holders.mOrderTV, position);
                }
            });
        }
        // The collect, share and link listeners are attached whatever bOrder is.
        holders.mCollectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCollectionListener.CollectionClick(holders.mCollectLL, position);
            }
        });
        holders.mShareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemShareListener.ShareClick(holders.mShareIV,position);
            }
        });
        holders.mLinkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemLinkListener.LinkClick(holders.mLinkLL,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This reads datas directly, so a null list passed to setList would throw here.
        return datas.size();
    }

    /**
     * Caches each row's child views once, when the row is inflated, so binding does no
     * findViewById lookups.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder{

        private ImageView mIconRIV;//图标
        private TextView mNameTV;//昵称
        private TextView mTimeTV;//时间

        private ImageView mImgRIV;//新闻图
        private ImageView mVideoIV;//视频播放

        private TextView mTitleTV;//标题
        private TextView mReadNumTV;//阅读人数

        private RelativeLayout mTopRL;

        private RelativeLayout mCenterRl;
        private TextView mDesTV;//描述

        private LinearLayout mCollectLL;
        private TextView mCollectNumTV;//收藏人数
        private ImageView mCollectIV;//收藏状态

        private ImageView mShareIV;//分享

        private TextView mOrderTV;//订阅号

        private LinearLayout mLinkLL;
        /**
         * The bitmap target of the last dimension load started for this row; it is cleared at the
         * start of the next bind.
         */
        private Target<Bitmap> mSizeTarget;

        public NormalViewHolder(View itemView) {
            super(itemView);

            mIconRIV=(ImageView)itemView.findViewById(R.id.imb_riv_icon);
            mNameTV=(TextView) itemView.findViewById(R.id.imb_tv_name);
            mTimeTV=(TextView)itemView.findViewById(R.id.imb_tv_time);

            mImgRIV=(ImageView)itemView.findViewById(R.id.imb_riv_img);
            mVideoIV=(ImageView)itemView.findViewById(R.id.imb_iv_video);

            mTitleTV=(TextView)itemView.findViewById(R.id.imb_tv_title);
            mReadNumTV=(TextView)itemView.findViewById(R.id.imb_tv_readnum);

            mTopRL=(RelativeLayout)itemView.findViewById(R.id.imb_rl_top_order);

            mCenterRl=(RelativeLayout)itemView.findViewById(R.id.imb_rl_center);
            mDesTV=(TextView)itemView.findViewById(R.id.imb_tv_des);

            mCollectLL=(LinearLayout)itemView.findViewById(R.id.imb_ll_collection);
            mCollectNumTV=(TextView)itemView.findViewById(R.id.imb_tv_collection);
            mCollectIV=(ImageView)itemView.findViewById(R.id.imb_iv_collection);

            mShareIV=(ImageView)itemView.findViewById(R.id.imb_iv_share);
            mOrderTV=(TextView)itemView.findViewById(R.id.imb_tv_order);
            mLinkLL=(LinearLayout)itemView.findViewById(R.id.imb_ll_link);
        }
    }

    /**
     * 用户行为，头部进入详情
     */
    public interface OnItemFromListener {
        /**
         * The position is the one captured when the row was last bound.
         */
        void FromClick(View view, int position);
    }
    /**
     * 用户行为，头部订阅事件
     */
    public interface OnItemFromOrderListener {
        void FromOrderClick(View view, int position);
    }
    /**
     * 用户行为，头部收藏事件
     */
    public interface OnItemCollectionListener {
        void CollectionClick(View view, int position);
    }
    /**
     * 用户行为，头部分享事件
     */
    public interface OnItemShareListener {
        void ShareClick(View view, int position);
    }
    /**
     * 用户行为，头部外链事件
     */
    public interface OnItemLinkListener {
        void LinkClick(View view, int position);
    }

    private static void setImageView(RoundImageView image){
        image.setType(1);
    }
}
