/*
 * Reads share configuration XML with a SAX parser and returns one ShareBean per share element, in
 * document order. Text inside each element collects in a buffer that is cleared at every start
 * tag. At each end tag the trimmed text goes to the matching setter on the current bean. A
 * document with no share elements gives an empty list, and parser or stream errors reach the
 * caller.
 */
package com.lanvelio.headline.share;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * SAX parser for assets/share.xml:
 * <shares><share><wxAppId/><wxAppSecret/><qqAppId/><sinaAppId/><sinaRedirectUrl/></share></shares>
 */
public class ShareParserImp implements ShareParser {

    @Override
    public List<ShareBean> parse(InputStream is) throws Exception {
        final List<ShareBean> beans = new ArrayList<>();
        SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
            private ShareBean bean;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Clearing here keeps the previous sibling's text out of the next element's value.
                text.setLength(0);
                if ("share".equals(qName)) {
                    bean = new ShareBean();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may deliver one text node in several calls, so the pieces are appended
                // rather than assigned.
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // End tags outside a share element are ignored, including the closing shares tag.
                if (bean == null) {
                    return;
                }
                String value = text.toString().trim();
                // A share that lacks some child tags is still added, and the missing fields keep
                // ShareBean's defaults. Unknown child tags are skipped.
                if ("share".equals(qName)) {
                    beans.add(bean);
                    bean = null;
                } else if ("wxAppId".equals(qName)) {
                    bean.setWxAppId(value);
                } else if ("wxAppSecret".equals(qName)) {
                    bean.setWxAppSecret(value);
                } else if ("qqAppId".equals(qName)) {
                    bean.setQqAppId(value);
                } else if ("sinaAppId".equals(qName)) {
                    bean.setSinaAppId(value);
                } else if ("sinaRedirectUrl".equals(qName)) {
                    bean.setSinaRedirectUrl(value);
                }
            }
        });
        return beans;
    }
}
