/*
 * Shows a full-screen popup where the user edits two tag lists, the subscribed tags and the
 * remaining ones, each in a four-column grid. Callers take the shared instance from getInstance,
 * then call builData, builParent, initView and show in that order. The adapters wrap the lists
 * given to builData, and show needs the inflated view and the parent's own parent as its anchor.
 * The status flag is shared by the click handlers and the adapter: while it is false (edit mode),
 * tapping a tag moves it between the two lists in place. A second tap on the edit text hands both
 * lists to the OnTagCloseListener and closes the popup.
 */
package com.lanvelio.headline.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.lanvelio.headline.R;
import com.lanvelio.headline.module.recommend.bean.TypeHomeBean;

import java.util.List;

/**
 * 自定义标签popwindow
 */
public class TagPopWindow implements View.OnClickListener{

    /**
     * Used for inflating, toasts and colours; getInstance compares it by reference to decide
     * whether to reuse the instance.
     */
    private Context mContext;
    /**
     * Single shared instance; it is made again when getInstance is called with another context.
     */
    private static TagPopWindow instance;
    /**
     * View whose parent is the anchor passed to showAtLocation in show.
     */
    private View parent;
    /**
     * Popup content inflated by initView; show wraps it in a new PopupWindow each time.
     */
    private View view;
    //我的标签关闭图标
    private ImageView mCloseIV;
    //我的标签返回
    private LinearLayout mCloseLL;
    //我的标签
    private RecyclerView myTag;
    //添加标签
    private  RecyclerView allTag;
    //数据
    private List<TypeHomeBean> myTagData;
    /**
     * Both lists are the caller's own objects, stored by builData; moving tags edits them in
     * place, so the caller sees the change even before TagAdd.
     */
    private List<TypeHomeBean> allTagData;
    //标签编辑
    private TextView updateText;
    /**
     * Recreated on every show; dismiss does nothing until show has run once.
     */
    private PopupWindow popWindow;
    /**
     * True means view mode and false means edit mode; the item click handlers act only when it is
     * false.
     */
    private boolean status = true;
    //适配器
    private RecyclerAdapterWithHF myAdapterHF,allAdapterHF;
    /**
     * Inner adapters that render the lists; the RecyclerAdapterWithHF wrappers above hold them and
     * receive the item clicks.
     */
    private TagAdapter myAdapter,allAdapter;
    //返回
    OnTagCloseListener listener;


    public TagPopWindow(Context context) {
        mContext = context;
    }

    /**
     * A caller with the same context shares the instance's lists and listener; another context
     * gets a new instance.
     */
    public static TagPopWindow getInstance(Context context) {
        // A different context, compared by reference, always gets a new instance whose fields
        // start empty, so the build calls must be made again.
        if(instance == null || instance.mContext != context){
            // The check is repeated inside the lock so two threads racing here do not both create
            // an instance.
            synchronized (TagPopWindow.class){
                if(instance == null || instance.mContext != context){
                    instance = new TagPopWindow(context);
                }
            }
        }
        return instance;
    }

    public void  setOnTagCloseListener(OnTagCloseListener l){
        listener = l;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ct_iv_tbright:
            case R.id.tag_close:
                dismiss();
                break;
            case R.id.update:
                updateTag();
                break;
        }
    }

    /**
     * Toggles edit mode from the update text. Entering edit mode changes the label to 完成; leaving
     * it restores 编辑, sends both lists to the listener and closes, so setOnTagCloseListener must
     * have been called first. The final notify makes the my-tags grid rebind, and onBindViewHolder
     * reads the label to show or hide the edit icons, so the label must be set before the notify.
     */
    public void updateTag(){
        if(status){
            updateText.setText("完成");
            status = false;
        }else{
            updateText.setText("编辑");
            status = true;
            listener.TagAdd(myTagData,allTagData);
            dismiss();
        }

        myAdapterHF.notifyDataSetChangedHF();
    }
    /**
     * Stores the list references and must come before initView, since the adapters capture the
     * lists there; returns the shared instance for chaining.
     */
    public TagPopWindow builData(List<TypeHomeBean> myData , List<TypeHomeBean> allData ) {
        myTagData = myData;
        allTagData = allData;
        return this.instance;
    }
    /**
     * show uses parent.getParent() as the anchor, so this view must itself have a parent.
     */
    public TagPopWindow builParent(View parentView) {
        parent = parentView;
        return this.instance;
    }
    /**
     * Inflates the layout, wires the close and edit controls and builds both grids; each call
     * makes new views and adapters, so it must run again after builData for new lists to show.
     */
    public TagPopWindow initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_tag_layout, null);

        mCloseLL = (LinearLayout) view.findViewById(R.id.ct_ll_back);
        mCloseLL.setOnClickListener(this);
        mCloseIV = (ImageView) view.findViewById(R.id.ct_iv_tbright);
        mCloseIV.setImageResource(R.drawable.close);
        mCloseIV.setVisibility(View.VISIBLE);
        mCloseIV.setOnClickListener(this);
        // The back area is hidden; the close icon shown above is used instead.
        view.findViewById(R.id.ct_ll_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.ct_tv_tbtitle)).setText("我的订阅");
        updateText = (TextView)view.findViewById(R.id.update);
        updateText.setOnClickListener(this);
        myTag = (RecyclerView) view.findViewById(R.id.mytag_recyle);
        myTag.setLayoutManager(new GridLayoutManager(mContext,4));
        allTag = (RecyclerView) view.findViewById(R.id.alltag_recyle);
        allTag.setLayoutManager(new GridLayoutManager(mContext,4));
        myAdapter = new TagAdapter(mContext, myTagData,true);
        allAdapter = new TagAdapter(mContext, allTagData,false);
        myAdapterHF = new RecyclerAdapterWithHF(myAdapter);
        myAdapterHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                    if(!status){
                        // Position 0 is the default channel and stays put; any other tag moves to
                        // the end of the other list. E.g. with my tags [A,B,C], a tap at 2 appends
                        // C to all tags and leaves my tags as [A,B].
                        if(position != 0){
                            // Add before remove, since get must read the item while it is still at
                            // that position.
                            allTagData.add(myTagData.get(position));
                            myTagData.remove(position);
                            // Both wrappers are refreshed because both lists changed.
                            myAdapterHF.notifyDataSetChangedHF();
                            allAdapterHF.notifyDataSetChangedHF();
                        }else{
                            Toast.makeText(mContext,"禁止取消默认频道",Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        });
        allAdapterHF = new RecyclerAdapterWithHF(allAdapter);
        allAdapterHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                    if (!status) {
                        // Any position can move here, as there is no fixed first item; the tag
                        // goes to the end of my tags.
                        myTagData.add(allTagData.get(position));
                        allTagData.remove(position);
                        allAdapterHF.notifyDataSetChangedHF();
                        myAdapterHF.notifyDataSetChangedHF();
                    }
            }
        });
        myTag.setAdapter(myAdapterHF);
        allTag.setAdapter(allAdapterHF);
        return this.instance;
    }

    /**
     * Builds a new full-screen PopupWindow around the view from initView and centres it on
     * parent.getParent(). Being focusable and outside-touchable lets back and outside taps dismiss
     * it, after which the dismiss listener resets status.
     */
    public TagPopWindow show() {
        popWindow = null;
        popWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAtLocation((View) parent.getParent(), Gravity.CENTER,
                0,0);
        popWindow.update();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Back and outside taps close the window too; the next opening starts in view mode.
                status = true;
            }
        });
        return this.instance;
    }

    /**
     * Closes the current popup and returns to view mode; before the first show there is nothing to
     * close and status is left as is.
     */
    public void dismiss(){
        if(popWindow != null){
            popWindow.dismiss();
            status = true;
        }
    }

    /**
     * 定义接口
     */
    public interface  OnTagCloseListener{
        /**
         * Called when editing ends, with the same list objects the popup edited.
         */
        void TagAdd(List<TypeHomeBean> myData , List<TypeHomeBean> allData);
    }

    /**
     * 标签栏适配器
     */
    public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater inflater;
        /**
         * Same list object as the outer field, so the outer click handlers' add and remove show up
         * here after a notify.
         */
        private List<TypeHomeBean> datas;
        /**
         * True for the my-tags grid, which enables the first-item colour and the edit icons in
         * onBindViewHolder.
         */
        private boolean isMyTags;
        public TagAdapter(Context context, List<TypeHomeBean> data , boolean isMyTags){
            inflater = LayoutInflater.from(context);
            datas = data;
            this.isMyTags = isMyTags;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ChildViewHolder holder = (ChildViewHolder)viewHolder;
            holder.itemTv.setText(datas.get(position).getCname());
            // Only the my-tags adapter (isMyTags true) colours the first item and shows edit icons.
            if(isMyTags) {
                if (position == 0) {
                    holder.itemTv.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    // item_tag's own colour, as a rebound holder may have shown the first item.
                    holder.itemTv.setTextColor(0xFF333333);
                }
                // Edit mode is read from the label text rather than from status; updateTag sets
                // the label before notifying, so the two match on rebind.
                if(updateText.getText().equals("完成")){
                    holder.itemImg.setVisibility(View.VISIBLE);
                }else{
                    holder.itemImg.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // onBindViewHolder casts every holder to ChildViewHolder, so this must keep creating
            // that type.
            View view = inflater.inflate(R.layout.item_tag, null);
            return new ChildViewHolder(view);
        }
    }
    /**
     * Holds the tag name and the edit icon; only the my-tags adapter changes the icon's
     * visibility.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView itemTv;
        public ImageView itemImg;

        public ChildViewHolder(View view) {
            super(view);
            itemTv = (TextView) view.findViewById(R.id.tag_name);
            itemImg = (ImageView)view.findViewById(R.id.tag_icon);
        }
    }
}
