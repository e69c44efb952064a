/*
 * Pairs two TypeHomeBean lists, channel and userChannel, which stay null until their setters run.
 * Both lists use the same element type.
 */
package com.lanvelio.headline.module.recommend.bean;

import java.util.List;

public class TypeHomeResult {
    private List<TypeHomeBean> channel;
    private List<TypeHomeBean> userChannel;

    public List<TypeHomeBean> getChannel() {
        return channel;
    }

    public void setChannel(List<TypeHomeBean> channel) {
        this.channel = channel;
    }

    public List<TypeHomeBean> getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(List<TypeHomeBean> userChannel) {
        this.userChannel = userChannel;
    }
}
