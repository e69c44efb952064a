package com.lanvelio.headline.module.user.prenester.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.mine.bean.NoticeNumBean;
import com.lanvelio.headline.module.user.bean.UserInfo;

/**
 * 操作用户相关UI
 */
public interface UserView extends BaseView {
    /**
     * 登录返回UserInfo
     *
     * @param userInfo
     */
    void login(UserInfo userInfo);

    /**
     * 注册返回UserInfo
     *
     * @param userInfo
     */
    void register(UserInfo userInfo);

    /**
     * 找回密码申请
     */
    void smsPwdStatus(String status);

    /**
     * 重置密码
     *
     * @param status
     */
    void findpassword(String status);

    /**
     * 获取通知消息数量
     *
     * @param bean
     */
    void getNoticeNum(NoticeNumBean bean);

    /**
     * 修改昵称后UserInfo
     *
     * @param userInfo
     */
    void userUpdateMessage(UserInfo userInfo);

    /**
     * 用户更改密码
     *
     * @param msg
     */
    void updatePsd(String msg);

    /**
     * 注册验证码
     *
     * @param msg
     */
    void smsRegisterStatus(String msg);
}
