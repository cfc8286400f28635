/*
 * The authority is the package name plus ".fileprovider". It must match a declared provider, and
 * the file must lie in that provider's configured paths, or getUriForFile fails.
 */
package com.evtavio.jbd.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过 FileProvider 把文件转成可分享的 content Uri（authority 见 AndroidManifest）
 */
public class UriUtils {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
