/*
 * Always uses the same file name in the external cache directory, so each new photo replaces the
 * previous one.
 */
package com.evtavio.jbd.utils;

import android.content.Context;

import java.io.File;

/**
 * 拍照图片的存放位置
 */
public class PathManager {
    public static File getThumbImageFile(Context context) {
        return new File(context.getExternalCacheDir(), "thumb_image.jpg");
    }
}
