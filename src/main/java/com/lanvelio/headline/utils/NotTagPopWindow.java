/*
 * Popup that lists a news item's tags as toggleable labels and reports on close whether any was
 * picked. Callers chain builData, builParent and initView before show2. show2 dims the activity
 * window and places the popup above the parent when it sits low on screen, otherwise below it. The
 * submit button, outside touch and back all end in dismiss, which tells the listener and restores
 * the window; a listener must be set beforehand, since dismiss calls it without a null check.
 */
package com.lanvelio.headline.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelio.headline.R;
import com.lanvelio.headline.module.recommend.bean.NewsTagBean;
import com.lanvelio.headline.module.recommend.bean.Tag;
import com.lanvelio.headline.view.FlowLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 取消订阅标签
 */
public class NotTagPopWindow {
    /**
     * Singleton popup listing a news item's tags for selection; it is made again when getInstance
     * is called with another context, which must be an Activity because the window is dimmed
     * through it.
     */
    private Context mContext;
    private View view;
    private FlowLayout flowLayout;
    private TextView submit;
    private List<Tag> tags;
    private static NotTagPopWindow instance;
    private PopupWindow popWindow;
    private View parent;
    private Activity activity;
    private List<TextView> tvdata;
    private NewsTagBean data;

    public NotTagPopWindow(Context mContext) {
        this.mContext = mContext;
        activity = (Activity) mContext;
    }

    public static NotTagPopWindow getInstance(Context mContext) {
        if (instance == null || instance.mContext != mContext) {
            synchronized (NotTagPopWindow.class) {
                if (instance == null || instance.mContext != mContext) {
                    instance = new NotTagPopWindow(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Receives the bean passed to builData and whether at least one tag was selected.
     */
    OnTagCloseListener listener;

    public interface OnTagCloseListener {
        void romveTag(NewsTagBean data, boolean checked);
    }

    public void setOnTagCloseListener(OnTagCloseListener listener){
        this.listener = listener;
    }

    /**
     * Must precede initView, which iterates these tags; data.getTag() must not return null.
     */
    public NotTagPopWindow builData(NewsTagBean data) {
        this.tags = data.getTag();
        this.data = data;
        return instance;
    }

    public NotTagPopWindow builParent(View parent) {
        this.parent = parent;
        return instance;
    }

    /**
     * A fresh view is inflated on each call, so earlier selections are discarded.
     */
    public NotTagPopWindow initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_nottag_layout, null);
        flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initFlowLayout();
        return instance;
    }

    private void initFlowLayout() {
        flowLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        tvdata = new ArrayList<TextView>();
        for (int i = 0; i < tags.size(); i++) {
            // 标签的选中状态保存在tag中
            final TextView tv = (TextView) mInflater.inflate(R.layout.tag_flowlayout, flowLayout, false);
            tv.setText(tags.get(i).getName());
            // The label's tag holds its Boolean selected state, starting false; clicks flip it
            // along with the red or gray styling, and dismiss reads it back.
            tv.setTag(false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(boolean) tv.getTag()) {
                        tv.setBackgroundResource(R.drawable.tag_flowlayout_orgbg_r);
                        tv.setTextColor(mContext.getResources().getColor(R.color.red));
                        tv.setTag(true);
                    } else {
                        tv.setBackgroundResource(R.drawable.tag_flowlayout_orgbg);
                        tv.setTextColor(mContext.getResources().getColor(R.color.gray2));
                        tv.setTag(false);
                    }
                }
            });
            tvdata.add(tv);
            flowLayout.addView(tv);
        }

    }


    public NotTagPopWindow show2() {
        popWindow = null;
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero specs mean UNSPECIFIED, giving the content's natural size used for placement below.
        view.measure(0, 0);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];

        // A background drawable is set so that outside touches and back can close the window.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        //获取parent在屏幕上的位置
        parent
                .getLocationOnScreen(location);

        //获取屏幕高度
        WindowManager manager = activity
                .getWindowManager();
        int allHight = manager.getDefaultDisplay().getHeight();
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // Parent's top as a percentage of screen height, e.g. y 1500 on a 1920 screen gives 78.13
        // (US format, so that parseDouble reads it in any device locale).
        String percent = numberFormat.format((float) location[1] / (float) allHight * 100);

        //背景变暗
        WindowManager.LayoutParams lp = activity
                .getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity
                .getWindow().setAttributes(lp);
        /**
         * parent位于屏幕下方时在其上方显示，否则在其下方显示
         */
        if (Double.parseDouble(percent) > 73) {
            // x centres the popup on the parent: left 0, width 1080 and popup width 600 give 540 -
            // 300 = 240; y subtracts popup and parent heights from the parent's top, e.g. 1500 -
            // 400 - 100 = 1000.
            popWindow.showAtLocation(parent, Gravity.NO_GRAVITY
                    , location[0] + parent.getWidth() / 2
                            //使windows和popwindow 对齐
                            - popupWidth / 2
                    , location[1]
                            - popupHeight - parent.getHeight()
            );
        } else {
            popWindow.showAsDropDown(parent);
        }

        // Closings not started by dismiss, such as outside touch or back, are routed through it so
        // the listener is told and the dimming removed.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//popWindow消失监听方法
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        return instance;

    }

    public void dismiss() {
        if (popWindow != null) {
            /**
             * 当存在选中的标签时为true
             */
            boolean checked = false;

            // Stops at the first selected label; with no labels or none selected, checked stays
            // false.
            for (int i = 0; i < tvdata.size(); i++) {
                if ((boolean) tvdata.get(i).getTag()) {
                    checked = true;
                    break;
                }
            }

            listener.romveTag(data , checked);

            //恢复背景
            WindowManager.LayoutParams lp =
                    activity
                            .getWindow().getAttributes();
            // Restores the full opacity lowered to 0.4 in show2.
            lp.alpha = 1f;
            activity
                    .getWindow()
                    .setAttributes(lp);

            // Cleared first so that popWindow.dismiss does not call back into this method.
            popWindow.setOnDismissListener(null);
            popWindow.dismiss();
        }
    }
}
