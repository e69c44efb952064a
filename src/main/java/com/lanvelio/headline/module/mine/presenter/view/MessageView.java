/*
 * Declares the view callback that receives the parsed message list from MessagePresenter.
 */
package com.lanvelio.headline.module.mine.presenter.view;

import com.lanvelio.headline.common.base.BaseView;
import com.lanvelio.headline.module.mine.bean.MessageBean;

import java.util.List;

/**
 * 消息详情
 */
public interface MessageView extends BaseView {

    void getMessageList(List<MessageBean> messageBeans);
}
