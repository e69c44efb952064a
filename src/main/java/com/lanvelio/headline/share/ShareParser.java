package com.lanvelio.headline.share;

import java.io.InputStream;
import java.util.List;

/**
 * 分享配置的解析类（数据封装到ShareBean中）
 */
public interface ShareParser {
    //解析出的数据集合
    public List<ShareBean> parse(InputStream is) throws Exception;

}
