/*
 * Callback contract through which a presenter returns article-page results to the UI: loaded
 * comments, the message after posting a comment, the article's properties, a favourite toggle's
 * code and message, the favourite check, and an advertising bean.
 */
package com.lanvelio.headline.module.user.prenester.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.main.bean.AdvertisingBean;
import com.lanvelio.headline.module.recommend.bean.WebCommitBean;
import com.lanvelio.headline.module.user.bean.TransferBean;

import java.util.List;

public interface UserWebView extends BaseView {
    /**
     * 滑动加载评论
     *
     * @param list
     */
    void allCommit(List<WebCommitBean> list);

    /**
     * 添加评论
     *
     * @param msg
     */
    void addCommit(String msg);

    /**
     * 获取新闻相关属性
     *
     * @param transferBean
     */
    void newsInfo(TransferBean transferBean);

    /**
     * 收藏或取消收藏
     *
     * @param msg
     */
    void userShou(int code , String msg);

    /**
     * 查看是否已收藏
     *
     */
    void isShouc();

    void getAd2(AdvertisingBean bean);
}
