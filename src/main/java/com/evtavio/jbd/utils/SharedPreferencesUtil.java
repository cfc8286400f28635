/*
 * Static helpers that read and write string values in private SharedPreferences files named by the
 * caller. read returns an empty string for a missing key, and apiBase relies on that to fall back
 * to a default address. delete empties a whole file at once.
 */
package com.evtavio.jbd.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static void write(Context context, String fileName, String name, String community) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(name,community);
        // commit writes to storage synchronously before returning, so a read made right afterwards
        // sees the new value.
        edit.commit();
    }

    public static String read(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key,"");
    }


    // 接口地址（scheme://host:port），保存在设置文件"setting"中，未设置时用代码给出的地址
    public static String apiBase(Context context, String defaultBase) {
        String base = read(context, "setting", "api_base");
        // A saved empty string counts as unset too, so the default is used.
        return base.isEmpty() ? defaultBase : base;
    }

    public static void delete(Context context, String fileName) {
        // Removes every key in the named file, but the file itself stays.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
