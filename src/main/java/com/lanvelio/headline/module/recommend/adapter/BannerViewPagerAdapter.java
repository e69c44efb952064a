/*
 * Shows one ViewPager page per AdvertisingBean, each an ImageView whose picture Glide loads from
 * the entry's image URL. A tap on a page whose link does not end in ".apk" is handed to
 * Utils.goIntentAdver. Otherwise, once storage permission is confirmed, the APK is downloaded into
 * Constants.Cache_Dir and the package installer is started on the saved file. The bClick flag is
 * shared by every page and lets only one download run at a time: a tap clears it, and a failed or
 * finished download sets it again.
 */
package com.lanvelio.headline.module.recommend.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvelio.headline.R;
import com.lanvelio.headline.common.data.Constants;
import com.lanvelio.headline.module.recommend.bean.AdvertisingBean;
import com.lanvelio.headline.utils.Utils;

import java.io.File;
import java.util.List;

import okhttpfinal.FileDownloadCallback;
import okhttpfinal.HttpRequest;

/**
 * @类名：BannerViewPagerAdapter
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference and not copied; a null list makes getCount report zero pages.
     */
    private List<AdvertisingBean> advertising;

    /**
     * True while no download is running; because it is shared by all pages, tapping any APK banner
     * during a download only shows a toast.
     */
    private boolean bClick=true;

    public BannerViewPagerAdapter(Context context,List<AdvertisingBean> data){
        advertising=data;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return advertising==null?0:advertising.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the ImageView itself, as returned by instantiateItem.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh ImageView is built for every instantiation; nothing is recycled, and destroyItem
        // detaches it again.
        ImageView banner=new ImageView(container.getContext());
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide
                .with(mContext).load(advertising.get(position).getImage())
                .centerCrop()
                .placeholder(R.drawable.default_banner)
                .crossFade()
                .into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the link suffix decides the action, and endsWith is case-sensitive, so
                // "a/b/app.APK" is opened as a link rather than downloaded.
                if(!advertising.get(position).getLink().endsWith(".apk")){//打开链接
                    Utils.goIntentAdver(mContext,advertising.get(position).getLink());
                }else{//下载
                    // When checkPermission fails it has already shown its own toast, so the tap
                    // does nothing more and bClick stays true.
                    if(checkPermission()){
                        if(bClick==true) {
                            // Cleared before the request is sent, so a second tap during the
                            // network start-up is rejected.
                            bClick=false;
                            downLoad(mContext,advertising.get(position).getLink());
                        }else{
                            Toast.makeText(mContext,"下载中，请稍后...",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
        // a changed list is fully redrawn.
        return POSITION_NONE;
    }

    /**
     * 解决6.0权限问题
     */
    private boolean checkPermission(){
        boolean permisson=true;
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23){
            return permisson;
        }else{
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext,"请至应用权限中打开存储权限",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return permisson;
    }

    private void downLoad(final Context context, String url){
        final String path=url;
        final String name;

        // The file name is the last path segment; for example "a/b/app.apk" splits into [a, b,
        // app.apk] and is saved as Cache_Dir + "app.apk".
        if (path.contains("/")){
            String[] parts= path.split("/");
            name=parts[parts.length-1];
        }else{
            name=path;
        }

        // The directory and name are joined with no separator, so the path is only correct if
        // Constants.Cache_Dir ends in one.
        final File saveFile=new File(Constants.Cache_Dir+name);
        HttpRequest.download(path,saveFile, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                Toast.makeText(context,"努力下载中...",Toast.LENGTH_SHORT).show();
                Log.i("kiki","onStart");
                bClick=false;
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                Log.i("kiki","onProgress");
                Log.i("kiki","progress==>"+progress+"==networkSpeed==>"+networkSpeed);
                bClick=false;
            }

            @Override
            public void onFailure() {
                super.onFailure();
                Toast.makeText(context,"T_T～～下载失败了。。。",Toast.LENGTH_SHORT).show();
                Log.i("kiki","onFailure");
                // Setting the flag again lets the user retry by tapping the banner.
                bClick=true;
            }

            @Override
            public void onDone() {
                super.onDone();
                Log.i("kiki","onDone");
                // The flag is set again before the installer is launched.
                bClick=true;
                openFile(context,saveFile);
            }
        });
    }

    /**
     * 调用三方安装apk应用
     *
     * @param context
     * @param file
     */
    private void openFile(Context context, File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        // The adapter holds only a Context, which need not be an Activity, and starting an
        // activity from such a context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
