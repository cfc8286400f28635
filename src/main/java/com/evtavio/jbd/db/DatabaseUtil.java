/*
 * Opens the SQLite file List.db and, only when it is first created, builds a ListInfo table whose
 * rows hold title, type, num, date and describe columns.
 */
package com.evtavio.jbd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtil extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "List.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate( SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        String sql = "create table ListInfo(id integer primary key autoincrement,title text,type text,num text,date datetime,describe text)"; // 创建表格
        db.execSQL(sql);
    }

    /**
     * Raising DATABASE_VERSION calls this instead of onCreate on existing installs, so a schema
     * change in createTable reaches them only if it is added here.
     */
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) { // 数据库版本更新

    }
}
