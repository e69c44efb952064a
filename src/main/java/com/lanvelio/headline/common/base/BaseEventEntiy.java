/*
 * Base event object posted on EventBus, carrying a numeric id, a text message and a status flag.
 * Each constructor fills a subset of the three; fields not passed keep their defaults of 0, null
 * and false, and setters can change them later. Fields are protected so subclasses can read them
 * directly.
 */
package com.lanvelio.headline.common.base;

/**
 * 自定义event父类
 * eventbus
 */
public class BaseEventEntiy {

    protected int msgId;
    protected String msg;
    protected boolean msgStatus;

    public BaseEventEntiy(){}

    public BaseEventEntiy(int msgId){
        this.msgId = msgId;
    }

    public BaseEventEntiy(String msg){
        this.msg=msg;
    }

    public BaseEventEntiy(boolean msgStatus){
        this.msgStatus = msgStatus;
    }

    public BaseEventEntiy(int msgId,String msg){
        this.msgId = msgId;
        this.msg = msg;
    }

    public BaseEventEntiy(int msgId,boolean msgStatus){
        this.msgId = msgId;
        this.msgStatus = msgStatus;
    }

    public BaseEventEntiy(int msgId,String msg,boolean msgStatus){
        this.msgId = msgId;
        this.msg = msg;
        this.msgStatus = msgStatus;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public boolean isMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(boolean msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
