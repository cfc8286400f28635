/*
 * Read-only pair of a copy text and its source, filled from an API result.
 */
package com.evtavio.jbd.bean;

/**
 * 朋友圈文案
 */
public class PengYouQuanBean {
    private String content;
    private String source;

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }
}
