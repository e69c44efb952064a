package com.lanvelio.headline.module.recommend.bean;

/**
 * Payload of the save-channel response; nothing in it is read.
 */
public class SaveTagBean {
}
