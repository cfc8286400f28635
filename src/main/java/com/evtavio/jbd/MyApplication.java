/*
 * Creates one UtilDao when the process starts and hands it out through getDao, so every screen and
 * test shares the same database access object.
 */
package com.evtavio.jbd;

import android.app.Application;

import com.evtavio.jbd.utils.UtilDao;

/**
 * 应用入口，持有全局唯一的数据库操作对象
 */
public class MyApplication extends Application {
    private UtilDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UtilDao(this);
    }

    public UtilDao getDao() {
        return dao;
    }
}
