/*
 * Shows download progress in a status bar notification built from a RemoteViews layout.
 * getInstance creates the object on its first call, and the constructor posts the notification at
 * 0%. update changes the shared views and posts again under the same id, replacing the previous
 * one, and dismiss cancels the app's notifications. The notification, views and manager are
 * static, so update and dismiss depend on getInstance having run.
 */
package com.lanvelio.headline.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanvelio.headline.R;

/**
 * 更新通知栏进度
 */
public class MyNotification {

    private String appName;
    private static Context mContext;
    private static Notification notification;
    private static RemoteViews contentView;
    private static NotificationManager notificationManager;
    private static MyNotification instance;

    public MyNotification(Context mContext, String appName) {
        this.mContext = mContext;
        this.appName = appName;
        init();
    }

    //进行初始化
    public static void getInstance(Context context, String appName) {

        // Later calls are ignored, so the context and app name from the first call stay in use.
        if (instance == null) {
            instance = new MyNotification(context, appName);
        }
    }

    /**
     * 初始化Notification
     */
    private void init() {
        notification = new Notification(R.mipmap.app_icon, appName + "正在下载", System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;   //常驻通知栏
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.view_progress);
        contentView.setTextViewText(R.id.vp_tv_progress, "正在下载：" + 0 + "%");
        contentView.setProgressBar(R.id.vp_pb_progress, 100, 0, false);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        //以布局ID作为通知ID
        notificationManager.notify(R.layout.view_progress, notification);
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    public static void update(int progress) {

        if (instance != null) {
            // progress is a percentage against a maximum of 100; e.g. 42 fills the bar to 42 and
            // shows 正在下载：42%.
            contentView.setProgressBar(R.id.vp_pb_progress, 100, progress, false);
            contentView.setTextViewText(R.id.vp_tv_progress, "正在下载：" + progress + "%");
            notification.contentView = contentView;
            notificationManager.notify(R.layout.view_progress, notification);
        }
    }

    /**
     * 取消通知
     */
    public static void dismiss() {
        // Clears every notification this app posted, not only the progress one;
        // notificationManager is null before getInstance.
        notificationManager.cancelAll(); //取消掉所有主动弹出的通知
    }

    /**
     * Posts a builder-made progress notification under the same id, replacing the RemoteViews one;
     * it needs init to have set notificationManager.
     */
    public void init2(){

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.app_icon));
        builder.setAutoCancel(false);      //点击后不自动取消
        builder.setOngoing(true);       //常驻通知，不可滑动删除
        builder.setShowWhen(false);
        builder.setContentTitle("下载中...0%");
        builder.setProgress(100, 0, false);
        builder.setOngoing(true);
        builder.setShowWhen(false);

        notificationManager.notify(R.layout.view_progress, builder.build());

    }
}
