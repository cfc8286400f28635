/*
 * Carries a single base64-encoded image string read from an API result.
 */
package com.evtavio.jbd.bean;

/**
 * 二维码接口返回的图片（base64）
 */
public class Base64Bean {
    private String base64_image;

    public String getBase64_image() {
        return base64_image;
    }
}
