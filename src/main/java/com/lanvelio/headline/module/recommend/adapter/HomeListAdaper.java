/*
 * Renders a list of MasterBean entries in a RecyclerView, choosing a row layout for each entry
 * from its ad flag and its numeric type string. getItemViewType maps each entry to an ITEM_TYPE
 * ordinal, onCreateViewHolder turns that int into an inflated layout and holder, and
 * onBindViewHolder branches on the holder's class to fill text, load images through Glide and
 * attach click handlers. No tap is acted on here: each is forwarded to one of the listener
 * interfaces with the row position, and whoever owns the adapter supplies those listeners through
 * the setters. Rows of type 999 hold a one-row GridView driven by an inner BaseAdapter, which
 * reports follow and detail taps with both the outer row position and the cell index.
 */
package com.lanvelio.headline.module.recommend.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.lanvelio.headline.module.recommend.bean.MasterRecomBean;
import com.lanvelio.headline.utils.DateUtil;
import com.lanvelio.headline.utils.UIUtils;
import com.lanvelio.headline.utils.Utils;
import com.lanvelio.headline.view.RoundImageView;
import com.lanvelio.headline.view.textview.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*ITEM7为广告*/
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3,
        ITEM4,
        ITEM5,
        ITEM6,
        ITEM7
    }

    /**
     * Starts as an empty list, so getItemCount returns 0 before setList is called. setList stores
     * the caller's reference, so the adapter and the caller share one list and later edits show up
     * on the next bind.
     */
    private List<MasterBean> data = new ArrayList<>();
    /**
     * The callback fields are called directly from click handlers, so each one must be set before
     * a row that uses it can be tapped. This one serves the tag icons of the Item1 to Item4
     * holders.
     */
    OnItemTagCloseListener listener;
    OnItemBrandListener onItemBrandListener;
    OnItemFromListener onItemFromListener;
    OnItemFromOrderListener onItemFromOrderListener;
    OnItemCollectionListener onItemCollectionListener;
    OnItemShareListener onItemShareListener;
    OnItemRecomSauthOrderListener onItemRecomSauthOrderListener;
    OnItemRecomSauthDetailListener onItemRecomSauthDetailListener;
    OnItemLinkListener onItemLinkListener;

    /**
     * Must be an Activity for rows of type 999, whose bind casts it to read display metrics. It is
     * also the Glide context for every image load.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    /**
     * The inflater is built once here, and every onCreateViewHolder call reuses it.
     */
    public HomeListAdaper(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards. Passing null makes getItemCount return 0.
     */
    public void setList(List<MasterBean> data) {
        this.data = data;
    }


    public void setOnItemTagCloseListener(OnItemTagCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on the tag icon of the numbered item rows, together with the position that row
     * was bound at.
     */
    public interface OnItemTagCloseListener {
        void TagManager(View v, int pos);
    }

    public OnItemBrandListener getOnItemBrandListener() {
        return onItemBrandListener;
    }

    public void setOnItemBrandListener(OnItemBrandListener onItemBrandListener) {
        this.onItemBrandListener = onItemBrandListener;
    }

    /**
     * Fired from the brand label, which a row shows only when its sauthor2 is non-empty.
     */
    public interface OnItemBrandListener {
        void BrandClick(View v, int pos);
    }

    public OnItemFromListener getOnItemFromListener() {
        return onItemFromListener;
    }

    public void setOnItemFromListener(OnItemFromListener onItemFromListener) {
        this.onItemFromListener = onItemFromListener;
    }

    /**
     * Fired from the header area of a common row and from the author name of an Item1 row.
     */
    public interface OnItemFromListener {
        void FromClick(View v, int pos);
    }

    public OnItemFromOrderListener getOnItemFromOrderListener() {
        return onItemFromOrderListener;
    }

    public void setOnItemFromOrderListener(OnItemFromOrderListener onItemFromOrderListener) {
        this.onItemFromOrderListener = onItemFromOrderListener;
    }

    /**
     * Fired from the follow button, which a common row shows only when the author id is not "0".
     */
    public interface OnItemFromOrderListener {
        void FromOrderClick(View v, int pos);
    }

    public OnItemCollectionListener getOnItemCollectionListener() {
        return onItemCollectionListener;
    }

    public void setOnItemCollectionListener(OnItemCollectionListener onItemCollectionListener) {
        this.onItemCollectionListener = onItemCollectionListener;
    }

    public interface OnItemCollectionListener {
        void CollectionClick(View v, int pos);
    }

    public OnItemShareListener getOnItemShareListener() {
        return onItemShareListener;
    }

    public void setOnItemShareListener(OnItemShareListener onItemShareListener) {
        this.onItemShareListener = onItemShareListener;
    }

    public interface OnItemShareListener {
        void ShareClick(View v, int pos);
    }

    public OnItemRecomSauthOrderListener getOnItemRecomSauthOrderListener() {
        return onItemRecomSauthOrderListener;
    }

    public void setOnItemRecomSauthOrderListener(OnItemRecomSauthOrderListener onItemRecomSauthOrderListener) {
        this.onItemRecomSauthOrderListener = onItemRecomSauthOrderListener;
    }

    /**
     * Unlike the single-position callbacks, upPos is the outer list position of the recommendation
     * row and pos is the cell index inside its grid.
     */
    public interface OnItemRecomSauthOrderListener {
        void RecomSauthOrderClick(View v, int upPos, int pos);
    }

    public OnItemRecomSauthDetailListener getOnItemRecomSauthDetailListener() {
        return onItemRecomSauthDetailListener;
    }

    public void setOnItemRecomSauthDetailListener(OnItemRecomSauthDetailListener onItemRecomSauthDetailListener) {
        this.onItemRecomSauthDetailListener = onItemRecomSauthDetailListener;
    }

    /**
     * Takes the same two positions as the follow callback, but it is fired by a tap on the whole
     * cell rather than on its follow icon.
     */
    public interface OnItemRecomSauthDetailListener {
        void RecomSauthDetailClick(View v, int upPos, int pos);
    }

    public OnItemLinkListener getOnItemLinkListener() {
        return onItemLinkListener;
    }

    public void setOnItemLinkListener(OnItemLinkListener onItemLinkListener) {
        this.onItemLinkListener = onItemLinkListener;
    }

    /**
     * Fired when a common row's link area is tapped; that area is visible only when is_yw is "1".
     */
    public interface OnItemLinkListener {
        void LinkClick(View v, int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder pViewHolder = null;
        if (viewType == ITEM_TYPE.ITEM7.ordinal()) {
            pViewHolder = new ItemAdViewHolder(mLayoutInflater.inflate(R.layout.include_master_adver, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            pViewHolder = new ItemViewHolder(mLayoutInflater.inflate(R.layout.include_master_common, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
            pViewHolder = new ItemViewHolder(mLayoutInflater.inflate(R.layout.include_master_common, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM6.ordinal()) {
            pViewHolder = new Item6ViewHolder(mLayoutInflater.inflate(R.layout.item_master_recom, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM3.ordinal()) {
            pViewHolder = new Item3ViewHolder(mLayoutInflater.inflate(R.layout.item_master_3, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM4.ordinal()) {
            pViewHolder = new Item4ViewHolder(mLayoutInflater.inflate(R.layout.item_master_4, parent, false));
        } else {
            pViewHolder = new Item5ViewHolder(mLayoutInflater.inflate(R.layout.item_master_5, parent, false));
        }
        return pViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so a bind with payloads
        // still rebuilds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type string is parsed for every row, ads included, and Integer.parseInt throws
        // NumberFormatException if it is not numeric. The value 1 or 2 then decides whether the
        // video marker shows on common and ad rows.
        final int type = Integer.parseInt(data.get(position).getType());
        if (holder instanceof ItemViewHolder) {
            // The ItemViewHolder is shared by types 1 and 2, so the marker's visibility is set
            // again on every bind instead of relying on a recycled holder's state.
            if (1 == type) {
                ((ItemViewHolder) holder).mVideoIV.setVisibility(View.GONE);
            } else if (2 == type) {
                ((ItemViewHolder) holder).mVideoIV.setVisibility(View.VISIBLE);
            }

            // The app icon is both the placeholder and the error image, so a missing or failed
            // avatar URL still shows an icon.
            Glide.with(mContext).load(data.get(position).getSauthor_icon())
                    .fitCenter()
                    .placeholder(R.mipmap.app_icon)
                    .crossFade()
                    .error(R.mipmap.app_icon)
                    .into(((ItemViewHolder) holder).mIconRIV);

            // The same avatar URL is also passed to Utils.downLoadFile on every bind of a common
            // row.
            Utils.downLoadFile(mContext, data.get(position).getSauthor_icon());

            ((ItemViewHolder) holder).mNameTV.setText(data.get(position).getSauthor());
            ((ItemViewHolder) holder).mTimeTV.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));
            ((ItemViewHolder) holder).mReadNumTV.setText(data.get(position).getViewnum());
            ((ItemViewHolder) holder).mCollectNumTV.setText(data.get(position).getCollect());
            ((ItemViewHolder) holder).mCollectIV.setImageResource(("0").equals(data.get(position).getIs_favorite()) ? R.drawable.icon_collection_shouye : R.drawable.icon_collection_press_shouye);
            //根据作者id判断该信息是否(不是)来自作者
            if ("0".equals(data.get(position).getSauthor_id())) {
                ((ItemViewHolder) holder).mOrderTV.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).mOrderTV.setVisibility(View.VISIBLE);
                // is_dy "1" gives the followed background. "0", null and any other value fall back
                // to the plain follow background.
                if ("0".equals(data.get(position).getIs_dy())) {
                    ((ItemViewHolder) holder).mOrderTV.setBackgroundResource(R.drawable.icon_follow);
                } else if ("1".equals(data.get(position).getIs_dy())) {
                    ((ItemViewHolder) holder).mOrderTV.setBackgroundResource(R.drawable.icon_follow_has);
                } else {
                    ((ItemViewHolder) holder).mOrderTV.setBackgroundResource(R.drawable.icon_follow);
                }
            }

            // TextUtils is not used here, so only the exact string "1" shows the link area; null
            // or any other value hides it.
            if ("1".equals(data.get(position).getIs_yw())) {
                ((ItemViewHolder) holder).mLinkLL.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).mLinkLL.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).mTopRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every handler below reports the position this row was bound with, not a
                    // position looked up at tap time, along with the view it names.
                    onItemFromListener.FromClick(((ItemViewHolder) holder).mOrderTV, position);
                }
            });

            ((ItemViewHolder) holder).mOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reaches the listener only while the follow button is visible, which requires
                    // an author id other than "0".
                    onItemFromOrderListener.FromOrderClick(((ItemViewHolder) holder).mOrderTV, position);
                }
            });

            ((ItemViewHolder) holder).mCollectLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collect area reports the tap. The icon shown beside it was picked above
                    // from is_favorite: "0" gives the plain icon and any other value gives the
                    // pressed one.
                    onItemCollectionListener.CollectionClick(((ItemViewHolder) holder).mCollectLL, position);
                }
            });

            ((ItemViewHolder) holder).mShareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemShareListener.ShareClick(((ItemViewHolder) holder).mShareLL, position);
                }
            });

            ((ItemViewHolder) holder).mLinkLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemLinkListener.LinkClick(((ItemViewHolder) holder).mLinkLL, position);
                }
            });

            // A recycled row first cancels the size load of the item it showed before.
            if (((ItemViewHolder) holder).mSizeTarget != null) Glide.clear(((ItemViewHolder) holder).mSizeTarget);
            // TextUtils.isEmpty treats null and "" the same, so either one hides the whole image
            // box and starts no load.
            if (!TextUtils.isEmpty( data.get(position).getThumb1())) {//资讯图片

                ((ItemViewHolder) holder).mCenterRl.setVisibility(View.VISIBLE);
                // The image is first loaded only as a bitmap to read its size. The callback sets
                // the view's layout params, then loads the same URL again into the view, so the
                // box already has the image's ratio when the picture appears.
                // kept for the callback, which may come after the list has changed
                final String thumb = data.get(position).getThumb1();
                ((ItemViewHolder) holder).mSizeTarget = Glide.with(mContext)
                        .load(thumb)
                        .asBitmap()
                        .placeholder(R.drawable.default_list_img)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            // The target asked for SIZE_ORIGINAL, so the bitmap arrives at its
                            // source size and getWidth and getHeight give the image's real pixels.
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                ViewGroup.LayoutParams para;
                                para = ((ItemViewHolder) holder).mImgRIV.getLayoutParams();

                                // The space available is the screen width minus the padding
                                // constant. All the scaling below uses int math, so results are
                                // truncated, and each multiplication happens before its division.
                                int sw = UIUtils.getScreenWidth() - Constants.Screen_Padding;
                                // For a wide or square image: with sw at 1000 and a 2000x1000
                                // source wider than Width_Img_Change, height = 1000*1000/2000 =
                                // 500, so the box becomes 1000x500. Images no wider than that
                                // threshold keep their own pixel size.
                                if (imageWidth >= imageHeight) {
                                    if (imageWidth > Constants.Width_Img_Change) {
                                        int height = sw * imageHeight / imageWidth;
                                        para.width = sw;
                                        para.height = height;
                                    } else {
                                        para.width = imageWidth;
                                        para.height = imageHeight;
                                    }
                                } else {
                                    // A tall image is pinned to Max_Img_Height and its width is
                                    // scaled by the same ratio. For example, a 600x1200 source
                                    // gets a width of 600*Max_Img_Height/1200, which is half that
                                    // height.
                                    int height = Constants.Max_Img_Height;
                                    int width = imageWidth * Constants.Max_Img_Height / imageHeight;

                                    para.height = height;
                                    para.width = width;
                                }
                                ((ItemViewHolder) holder).mImgRIV.setLayoutParams(para);

                                // The URL captured at bind time is loaded, even if the list has changed since.
                                Glide.with(mContext)
                                        .load(thumb)
                                        .placeholder(R.drawable.default_list_img)
                                        .error(R.drawable.default_list_img)
                                        .dontAnimate()
                                        .into(((ItemViewHolder) holder).mImgRIV);
                            }
                        });
            } else {
                ((ItemViewHolder) holder).mCenterRl.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).mTitleTV.setText(data.get(position).getTitle());
        } else if (holder instanceof Item6ViewHolder) {
            // A recommendation row carries its cells in getList. On a null or empty list the whole
            // setup is skipped, and the grid is left as the holder last had it.
            List<MasterRecomBean> recomBeans = data.get(position).getList();
            if (recomBeans != null && recomBeans.size() > 0) {
                int size = recomBeans.size();

                // 120 is multiplied by density below, so it is measured in density-independent
                // units. Each cell gets 120 of them for its column plus 4 more in the total grid
                // width.
                int length = 120;
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;
                // For example, five cells at density 2 give a grid width of 5*(120+4)*2 = 1240 px
                // and a column width of 120*2 = 240 px.
                int gridviewWidth = (int) (size * (length + 4) * density);
                int itemWidth = (int) (length * density);
                // An explicit width, NO_STRETCH and one column per cell together put every cell in
                // a single row whose width grows with the cell count.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                ((Item6ViewHolder) holder).gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                ((Item6ViewHolder) holder).gridView.setColumnWidth(itemWidth); // 设置列表项宽
                ((Item6ViewHolder) holder).gridView.setStretchMode(GridView.NO_STRETCH);
                ((Item6ViewHolder) holder).gridView.setNumColumns(size); // 设置列数量=列表集合数

                ((Item6ViewHolder) holder).myGridViewAdapter.setList(recomBeans);
                ((Item6ViewHolder)  holder).myGridViewAdapter.setUpPos(position);
                ((Item6ViewHolder) holder).myGridViewAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof ItemAdViewHolder) {
            // Ad rows follow the same rule as common rows: type 1 hides the video marker and type
            // 2 shows it.
            if (1 == type) {
                ((ItemAdViewHolder) holder).mVideoIV.setVisibility(View.GONE);
            } else if (2 == type) {
                ((ItemAdViewHolder) holder).mVideoIV.setVisibility(View.VISIBLE);
            }

            // Unlike the common row, this avatar load sets a placeholder but no explicit error
            // image.
            Glide.with(mContext).load(data.get(position).getSauthor_icon())
                    .fitCenter()
                    .placeholder(R.mipmap.app_icon)
                    .crossFade()
                    .into(((ItemAdViewHolder) holder).mIconAdverRIV);
            ((ItemAdViewHolder) holder).mNameAdverTV.setText(data.get(position).getSauthor());
            ((ItemAdViewHolder) holder).mTimeAdverTV.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));
            ((ItemAdViewHolder) holder).mReadNumAdverTV.setText(data.get(position).getViewnum());


            // The ad image is center-cropped into the view's existing size. There is no
            // size-measuring pass like the one the common row uses.
            if (!TextUtils.isEmpty(data.get(position).getThumb1())) {//资讯图片
                ((ItemAdViewHolder) holder).mCenterRl.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(data.get(position).getThumb1())
                        .centerCrop()
                        .placeholder(R.drawable.default_list_img)
                        .crossFade()
                        .into(((ItemAdViewHolder) holder).mImgRIV);
            } else {
                ((ItemAdViewHolder) holder).mCenterRl.setVisibility(View.GONE);
            }

            ((ItemAdViewHolder) holder).mTitleTV.setText(data.get(position).getTitle());
        } else if (holder instanceof Item1ViewHolder) {
            ((Item1ViewHolder) holder).master_title.setText(data.get(position).getTitle());//标题
            ((Item1ViewHolder) holder).master_time.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));//时间
            ((Item1ViewHolder) holder).master_name.setText(data.get(position).getSauthor());//作者
            ((Item1ViewHolder) holder).master_count.setText("阅读：" + data.get(position).getViewnum());//观看数量

            // The brand label is made visible and wired only when sauthor2 is non-empty. Otherwise
            // its visibility and click handler are left as they were.
            if (!TextUtils.isEmpty(data.get(position).getSauthor2())) {
                ((Item1ViewHolder) holder).master_selflabel.setVisibility(View.VISIBLE);
                ((Item1ViewHolder) holder).master_selflabel.setText(data.get(position).getSauthor2());//品牌
                ((Item1ViewHolder) holder).master_selflabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemBrandListener.BrandClick(((Item1ViewHolder) holder).master_selflabel, position);
                    }
                });
            }

            // thumb1 is loaded here without the emptiness check the common row uses, cropped to
            // fill the rounded image.
            Glide.with(mContext)
                    .load(data.get(position).getThumb1())
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item1ViewHolder) holder).master_image);//图片

            ((Item1ViewHolder) holder).master_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This tag handler, like the ones in the other numbered rows, reports the tag
                    // icon and the bind-time position to the tag listener.
                    listener.TagManager(((Item1ViewHolder) holder).master_tag, position);
                }
            });

            ((Item1ViewHolder) holder).master_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemFromListener.FromClick(((Item1ViewHolder) holder).master_name, position);
                }
            });

        } else if (holder instanceof Item2ViewHolder) {
            ((Item2ViewHolder) holder).master_title.setText(data.get(position).getTitle());//标题
            ((Item2ViewHolder) holder).master_time.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));//时间
            ((Item2ViewHolder) holder).master_name.setText(data.get(position).getSauthor());//作者
            ((Item2ViewHolder) holder).master_count.setText("阅读：" + data.get(position).getViewnum());//观看数量

            // Same loading scheme as the Item1 row: the image is center-cropped, with the default
            // list image as its placeholder.
            Glide.with(mContext)
                    .load(data.get(position).getThumb1())
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item2ViewHolder) holder).master_image);//图片

            ((Item2ViewHolder) holder).master_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.TagManager(((Item2ViewHolder) holder).master_tag, position);
                }
            });
        } else if (holder instanceof Item3ViewHolder) {
            ((Item3ViewHolder) holder).master_title.setText(data.get(position).getTitle());//标题
            ((Item3ViewHolder) holder).master_time.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));//时间
            ((Item3ViewHolder) holder).master_name.setText(data.get(position).getSauthor());//作者
            ((Item3ViewHolder) holder).master_count.setText(data.get(position).getViewnum());//观看数量

            // A three-image row reads indexes 0, 1 and 2 of getThumb, so the array needs at least
            // three entries, or an ArrayIndexOutOfBoundsException follows.
            Glide.with(mContext)
                    .load(data.get(position).getThumb()[0])
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item3ViewHolder) holder).master_img1);//图片

            Glide.with(mContext)
                    .load(data.get(position).getThumb()[1])
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item3ViewHolder) holder).master_img2);//图片

            Glide.with(mContext)
                    .load(data.get(position).getThumb()[2])
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item3ViewHolder) holder).master_img3);//图片

            ((Item3ViewHolder) holder).master_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.TagManager(((Item3ViewHolder) holder).master_tag, position);
                }
            });
        } else if (holder instanceof Item5ViewHolder) {
            ((Item5ViewHolder) holder).master_title.setText(data.get(position).getTitle());//标题
            ((Item5ViewHolder) holder).master_time.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));//时间
            ((Item5ViewHolder) holder).master_name.setText(data.get(position).getSauthor());//作者
            ((Item5ViewHolder) holder).master_count.setText(data.get(position).getViewnum());//观看数量

            // An Item5 row binds text and one image but attaches no click handlers.
            Glide.with(mContext)
                    .load(data.get(position).getThumb1())
                    .centerCrop()
                    .placeholder(R.drawable.default_list_img)
                    .crossFade()
                    .into(((Item5ViewHolder) holder).master_image);//图片
        } else if (holder instanceof Item4ViewHolder) {
            ((Item4ViewHolder) holder).master_content.setText(data.get(position).getTitle());//标题
            ((Item4ViewHolder) holder).master_count.setText(data.get(position).getViewnum());//观看数量
            ((Item4ViewHolder) holder).master_time.setText(DateUtil.getStandardDate(data.get(position).getDateline()+""));//时间
            ((Item4ViewHolder) holder).master_name.setText(data.get(position).getSauthor());//作者
            ((Item4ViewHolder) holder).master_count.setText(data.get(position).getViewnum());//观看数量

            ((Item4ViewHolder) holder).master_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.TagManager(((Item4ViewHolder) holder).master_tag, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the entry is not an ad and its type matches no case; onCreateViewHolder's
        // last branch handles that value.
        int ITEN_TYPE = -1;
        // is_ad "1" wins over the type, so an ad entry gets ITEM7 whatever its type string holds,
        // and that string is not parsed here.
        if (data.get(position).getIs_ad() != null && "1".equals(data.get(position).getIs_ad())) {
            ITEN_TYPE = ITEM_TYPE.ITEM7.ordinal();
        } else {
            // Types 1 to 5 map to ITEM1 to ITEM5, and 999 maps to ITEM6, the recommendation grid.
            // A non-numeric type throws NumberFormatException.
            switch (Integer.parseInt(data.get(position).getType())) {
                case 1:
                    ITEN_TYPE = ITEM_TYPE.ITEM1.ordinal();
                    break;
                case 2:
                    ITEN_TYPE = ITEM_TYPE.ITEM2.ordinal();
                    break;
                case 3:
                    ITEN_TYPE = ITEM_TYPE.ITEM3.ordinal();
                    break;
                case 4:
                    ITEN_TYPE = ITEM_TYPE.ITEM4.ordinal();
                    break;
                case 5:
                    ITEN_TYPE = ITEM_TYPE.ITEM5.ordinal();
                    break;
                case 999:
                    ITEN_TYPE = ITEM_TYPE.ITEM6.ordinal();
                    break;
                default:
                    break;
            }
        }
        return ITEN_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list, which setList allows, counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * 身体
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private RelativeLayout mTopRL;
        private ImageView mIconRIV;
        private TextView mNameTV;
        private TextView mOrderTV;
        private TextView mTimeTV;
        private TextView mReadNumTV;
        private LinearLayout mCollectLL;
        private TextView mCollectNumTV;
        private ImageView mCollectIV;
        private LinearLayout mShareLL;
        private LinearLayout mLinkLL;

        private ImageView mImgRIV;
        private ImageView mVideoIV;
        private TextView mTitleTV;

        private RelativeLayout mCenterRl;
        /**
         * Holds the Glide target of this row's size-measuring load so the next bind can clear it
         * before starting another. It stays null until an image row is bound for the first time.
         */
        private Target<Bitmap> mSizeTarget;

        /**
         * Every child view is looked up once when the row is inflated, so binds never call
         * findViewById.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mTopRL = (RelativeLayout) itemView.findViewById(R.id.imc_rl_top_order);
            mIconRIV = (ImageView) itemView.findViewById(R.id.imc_riv_icon);
            mNameTV = (TextView) itemView.findViewById(R.id.imc_tv_name);
            mOrderTV = (TextView) itemView.findViewById(R.id.imc_tv_order);
            mTimeTV = (TextView) itemView.findViewById(R.id.imc_tv_time);
            mReadNumTV = (TextView) itemView.findViewById(R.id.imc_tv_readnum);
            mCollectLL = (LinearLayout) itemView.findViewById(R.id.imc_ll_collection);
            mCollectNumTV = (TextView) itemView.findViewById(R.id.imc_tv_collection);
            mCollectIV = (ImageView) itemView.findViewById(R.id.imc_iv_collection);
            mShareLL = (LinearLayout) itemView.findViewById(R.id.imc_ll_share);
            mLinkLL = (LinearLayout) itemView.findViewById(R.id.imc_ll_link);

            mImgRIV = (ImageView) itemView.findViewById(R.id.imc_riv_img);
            mVideoIV = (ImageView) itemView.findViewById(R.id.imc_iv_video);
            mTitleTV = (TextView) itemView.findViewById(R.id.imc_tv_title);

            mCenterRl = (RelativeLayout) itemView.findViewById(R.id.imc_rl_center);
        }
    }

    /**
     * 广告身体
     */
    public static class ItemAdViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private ImageView mIconAdverRIV;
        private TextView mNameAdverTV;
        private TextView mTimeAdverTV;
        private TextView mReadNumAdverTV;

        private ImageView mImgRIV;
        private ImageView mVideoIV;
        private TextView mTitleTV;

        private RelativeLayout mCenterRl;

        /**
         * Ad rows use their own ima_ ids from include_master_adver and have no follow, collect,
         * share or link controls.
         */
        public ItemAdViewHolder(View itemView) {
            super(itemView);


            mIconAdverRIV = (ImageView) itemView.findViewById(R.id.ima_riv_icon_adver);
            mNameAdverTV = (TextView) itemView.findViewById(R.id.ima_tv_name_adver);

            mTimeAdverTV = (TextView) itemView.findViewById(R.id.ima_tv_time_adver);

            mReadNumAdverTV = (TextView) itemView.findViewById(R.id.ima_tv_readnum_adver);

            mImgRIV = (ImageView) itemView.findViewById(R.id.ima_riv_img);
            mVideoIV = (ImageView) itemView.findViewById(R.id.ima_iv_video);
            mTitleTV = (TextView) itemView.findViewById(R.id.ima_tv_title);

            mCenterRl = (RelativeLayout) itemView.findViewById(R.id.ima_rl_center);
        }
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        private TextView master_title;
        private TextView master_time;
        private TextView master_name;
        private TextView master_count;
        private RoundImageView master_image;
        private ImageView master_tag;
        private TextView master_selflabel;

        /**
         * Resolves the im1_ ids. Each RoundImageView gets the same setImageView setup at creation,
         * so binds do not repeat it.
         */
        public Item1ViewHolder(View itemView) {
            super(itemView);
            master_title = (TextView) itemView.findViewById(R.id.im1_tv_title);
            master_name = (TextView) itemView.findViewById(R.id.im1_tv_name);
            master_time = (TextView) itemView.findViewById(R.id.im1_tv_time);
            master_count = (TextView) itemView.findViewById(R.id.im1_tv_count);

            master_image = (RoundImageView) itemView.findViewById(R.id.im1_riv_image);
            setImageView(master_image);


            master_tag = (ImageView) itemView.findViewById(R.id.im1_iv_tag);
            master_selflabel = (TextView) itemView.findViewById(R.id.im1_tv_selftag);
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        private TextView master_title;
        private TextView master_time;
        private TextView master_name;
        private TextView master_count;
        private RoundImageView master_image;
        private ImageView master_tag;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            master_title = (TextView) itemView.findViewById(R.id.im2_tv_title);
            master_name = (TextView) itemView.findViewById(R.id.im2_tv_name);
            master_time = (TextView) itemView.findViewById(R.id.im2_tv_time);
            master_count = (TextView) itemView.findViewById(R.id.im2_tv_count);

            master_image = (RoundImageView) itemView.findViewById(R.id.im2_riv_image);
            setImageView(master_image);
            master_tag = (ImageView) itemView.findViewById(R.id.im2_iv_tag);
        }
    }

    /**
     * Holds three image views, filled in order from getThumb entries 0, 1 and 2.
     */
    public static class Item3ViewHolder extends RecyclerView.ViewHolder {
        private TextView master_title;
        private TextView master_time;
        private TextView master_name;
        private TextView master_count;
        private RoundImageView master_img1, master_img2, master_img3;
        private ImageView master_tag;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            master_title = (TextView) itemView.findViewById(R.id.im3_tv_title);
            master_name = (TextView) itemView.findViewById(R.id.im3_tv_name);
            master_time = (TextView) itemView.findViewById(R.id.im3_tv_time);
            master_count = (TextView) itemView.findViewById(R.id.im3_tv_count);

            master_img1 = (RoundImageView) itemView.findViewById(R.id.im3_riv_image1);
            setImageView(master_img1);

            master_img2 = (RoundImageView) itemView.findViewById(R.id.im3_riv_image2);
            setImageView(master_img2);

            master_img3 = (RoundImageView) itemView.findViewById(R.id.im3_riv_image3);
            setImageView(master_img3);

            master_tag = (ImageView) itemView.findViewById(R.id.im3_iv_tag);
        }
    }

    public static class Item4ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Item4 layout has no image; its title goes into an AlignTextView instead of a plain
         * TextView.
         */
        private AlignTextView master_content;
        private TextView master_count;
        private TextView master_time;
        private TextView master_name;
        private ImageView master_tag;

        public Item4ViewHolder(View itemView) {
            super(itemView);
            master_content = (AlignTextView) itemView.findViewById(R.id.im4_atv_content);
            master_count = (TextView) itemView.findViewById(R.id.im4_tv_count);
            master_time = (TextView) itemView.findViewById(R.id.im4_tv_time);
            master_tag = (ImageView) itemView.findViewById(R.id.im4_iv_tag);
            master_name = (TextView) itemView.findViewById(R.id.im4_tv_name);
        }
    }

    /**
     * The only numbered holder without a tag icon, so its bind wires no tag listener.
     */
    public static class Item5ViewHolder extends RecyclerView.ViewHolder {
        private TextView master_title;
        private TextView master_time;
        private TextView master_name;
        private TextView master_count;
        private RoundImageView master_image;

        public Item5ViewHolder(View itemView) {
            super(itemView);
            master_title = (TextView) itemView.findViewById(R.id.im5_tv_title);
            master_name = (TextView) itemView.findViewById(R.id.im5_tv_name);
            master_time = (TextView) itemView.findViewById(R.id.im5_tv_time);
            master_count = (TextView) itemView.findViewById(R.id.im5_tv_count);

            master_image = (RoundImageView) itemView.findViewById(R.id.im5_riv_image);
            setImageView(master_image);
        }
    }

    /**
     * 学人推荐
     * 一个item里面是一个横向listview
     */
    class Item6ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns one GridView and one grid adapter for its whole life; a rebind only
         * changes the adapter's list and outer position.
         */
        private GridView gridView;
        private MyGridViewAdapter myGridViewAdapter;

        /**
         * Not static, because it needs the outer adapter's mContext to build the grid adapter. The
         * grid adapter in turn reads the outer listener fields.
         */
        public Item6ViewHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.imr_gv_gridview);
            myGridViewAdapter = new MyGridViewAdapter(mContext);
            gridView.setAdapter(myGridViewAdapter);
        }
    }

    /**
     * 学人推荐
     * listview里面的每一个item
     */
    private class MyGridViewAdapter extends BaseAdapter {
        /**
         * The adapter's own list; setList copies into it, so changes to the source list reach the
         * grid only through another setList call.
         */
        private List<MasterRecomBean> beans = new ArrayList<>();
        private Context context;
        /**
         * The outer row position, read when a cell is tapped, so a tap always reports the latest
         * setUpPos value rather than the one from when the cell was drawn.
         */
        private int mUpPos=0;

        public MyGridViewAdapter(Context context) {
            this.context = context;
        }

        public void setUpPos(int pos) {
            this.mUpPos = pos;
        }

        /**
         * Clearing before addAll replaces the previous row's cells instead of adding to them.
         */
        public void setList(List<MasterRecomBean> beans) {
            this.beans.clear();
            this.beans.addAll(beans);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The cell index doubles as its id, since the beans carry no id that is used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_master_recom_cell, null);

                holder.rootLL = (LinearLayout) convertView.findViewById(R.id.imrc_ll_root);
                holder.iconIV = (ImageView) convertView.findViewById(R.id.imrc_iv_icon);
                holder.followIV = (ImageView) convertView.findViewById(R.id.imrc_iv_follow);
                holder.nameTV = (TextView) convertView.findViewById(R.id.imrc_tv_name);
                holder.careNumTV = (TextView) convertView.findViewById(R.id.imrc_tv_care);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTV.setText(beans.get(position).getName());
            // Shows the bean's follower count followed by a fixed suffix.
            holder.careNumTV.setText(beans.get(position).getFensi() + "人关注");

            Glide.with(context).load(beans.get(position).getIcon()).into(holder.iconIV);

            // is_dy "0" gets the follow icon, and any other value, null included, gets the
            // followed icon; the common row defaults the other way.
            if ("0".equals(beans.get(position).getIs_dy())) {
                holder.followIV.setImageResource(R.drawable.icon_follow);
            } else {
                holder.followIV.setImageResource(R.drawable.icon_follow_has);
            }


            // Handlers are set again on every getView call, so a reused cell reports its current
            // position.
            holder.followIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemRecomSauthOrderListener.RecomSauthOrderClick(holder.followIV, mUpPos, position);
                }
            });

            holder.rootLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemRecomSauthDetailListener.RecomSauthDetailClick(holder.rootLL, mUpPos, position);
                }
            });


            return convertView;
        }

        /**
         * Caches one cell's child views, so findViewById runs only when a cell is inflated.
         */
        class ViewHolder {
            LinearLayout rootLL;
            ImageView iconIV;
            ImageView followIV;
            TextView nameTV;
            TextView careNumTV;
        }
    }

    /**
     * Shared by the numbered holders, so every RoundImageView they create gets the same setType(1)
     * call.
     */
    private static void setImageView(RoundImageView imageView) {
        /**
         * 设置变长或圆形
         */
        imageView.setType(1);
    }
}
