/*
 * Wraps one writable SQLite database opened at construction and runs inserts, deletes, updates,
 * sums and selects on the ListInfo table, except addData, which takes any table name. Each query
 * method reads id, title, type, num, date and describe by column position into ConsumeBean
 * objects. The sums and range list filter on a date between two bound strings. getClose closes the
 * shared handle, after which no other method can be used on this instance.
 */
package com.evtavio.jbd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evtavio.jbd.bean.ConsumeBean;
import com.evtavio.jbd.db.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

public class UtilDao {
    private DatabaseUtil du;
    private SQLiteDatabase db;

    public UtilDao(Context context) {
        du = new DatabaseUtil(context);
        db = du.getWritableDatabase();
    }

    //添加数据
    public void addData(String tableName, String[] columns, String[] data) {
        // Columns and data are paired by index, so data needs at least as many entries as columns
        // or the loop throws; the row id that insert returns is not passed back to the caller.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], data[i]);
        }
        db.insert(tableName, null, cv);
        cv.clear();
    }

    //删除数据
    public int delData(String where, String[] whereArgs) {
        // Returns the number of rows removed; each ? in where is bound from whereArgs in order,
        // and a null where clause removes every row of ListInfo.
        return db.delete("ListInfo", where, whereArgs);
    }

    //修改数据
    public void update(String[] strings) {
        String sql;
        // strings must hold six values in placeholder order: title, type, num, date, describe,
        // then the id of the row to change; nothing reports whether a row matched.
        sql = "update ListInfo set title=?,type=?,num=?,date=?,describe=? where id=? ";
        db.execSQL(sql, strings);

    }

    //查询日期范围内总消费
    public float getCount(String start, String end) {
        Float count;
        // between is inclusive at both ends and compares stored date values, so text dates select
        // correctly only if their format sorts in date order, e.g. zero-padded year-month-day.
        String sql = "select SUM(num) from ListInfo where date between ? and ?";
        Cursor cursor = db.rawQuery(sql, new String[]{start, end});
        // An aggregate without GROUP BY yields exactly one row, so this branch is taken even when
        // no row falls in the range.
        if (cursor.moveToFirst()) {
            count = cursor.getFloat(0);
        } else {
            count = 0f;
        }
        cursor.close();
        Log.d("dddddddddd",start+end+"///////////1111111111");
        return count;
    }

    //查询日期范围内一种类型消费
    public float getCount(String start, String end,String type) {
        Float count;
        // Bind order is type, start, end to match the placeholders; the parentheses keep the date
        // range one condition joined to the type test.
        String sql = "select SUM(num) from ListInfo where type=? and  (date between ? and ?)";
        Cursor cursor = db.rawQuery(sql, new String[]{type,start, end});
        if (cursor.moveToFirst()) {
            count = cursor.getFloat(0);
        } else {
            count = 0f;
        }
        cursor.close();
        Log.d("dddddddddd",count+"///////////22222222222");
        return count;
    }


    //查询数据
    public List<ConsumeBean> inquireData(String start, String end) {
        List<ConsumeBean> mlist = new ArrayList<>();
        int id;
        String title;
        String date;
        String describe;
        String type;
        String num;
        // Column positions 0 to 5 below follow this select list, so reordering it means changing
        // every index in the loop; rows come largest id first.
        String sql = "select id,title,type,num,date,describe from ListInfo where date between ? and ? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{start, end});
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            type = cursor.getString(2);
            num = cursor.getString(3);
            date = cursor.getString(4);
            describe = cursor.getString(5);
            ConsumeBean consumeBean = new ConsumeBean();
            consumeBean.setId(id);
            consumeBean.setTitle(title);
            consumeBean.setType(type);
            consumeBean.setNum(num);
            consumeBean.setDate(date);
            consumeBean.setDescribe(describe);
            mlist.add(consumeBean);
        }
        cursor.close();
        return mlist;
    }

    //根据关键词,查询类型查询数据
    public List<ConsumeBean> queryData(String key, String text) {
        List<ConsumeBean> mlist = new ArrayList<>();
        int id;
        String title;
        String date;
        String describe;
        String type;
        String num;
        String sql = "select id,title,type,num,date,describe from ListInfo where type=? and title like ?  order by id desc";
        // text is wrapped in % for a substring match; a % or _ inside text acts as a wildcard, and
        // SQLite LIKE ignores ASCII case by default.
        Cursor cursor = db.rawQuery(sql, new String[]{key, "%" + text + "%"});
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            type = cursor.getString(2);
            num = cursor.getString(3);
            date = cursor.getString(4);
            describe = cursor.getString(5);
            ConsumeBean consumeBean = new ConsumeBean();
            consumeBean.setId(id);
            consumeBean.setTitle(title);
            consumeBean.setType(type);
            consumeBean.setNum(num);
            consumeBean.setDate(date);
            consumeBean.setDescribe(describe);
            mlist.add(consumeBean);
        }
        cursor.close();
        return mlist;
    }

    //根据关键词,查询所有查询数据
    public List<ConsumeBean> queryAllData(String text) {
        List<ConsumeBean> mlist = new ArrayList<>();
        int id;
        String title;
        String date;
        String describe;
        String type;
        String num;
        String sql = "select id,title,type,num,date,describe from ListInfo where title like ?  order by id desc";
        // Same title matching as the typed search, but over every type.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + text + "%"});
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            type = cursor.getString(2);
            num = cursor.getString(3);
            date = cursor.getString(4);
            describe = cursor.getString(5);
            ConsumeBean consumeBean = new ConsumeBean();
            consumeBean.setId(id);
            consumeBean.setTitle(title);
            consumeBean.setType(type);
            consumeBean.setNum(num);
            consumeBean.setDate(date);
            consumeBean.setDescribe(describe);
            mlist.add(consumeBean);
        }
        cursor.close();
        return mlist;
    }

    //查询最近10条数据
    public List<ConsumeBean> queryData() {
        List<ConsumeBean> mlist = new ArrayList<>();
        int id;
        String title;
        String date;
        String describe;
        String type;
        String num;
        // No parameters, so the selection args are null; the list holds at most ten rows, largest
        // id first.
        String sql = "select id,title,type,num,date,describe from ListInfo order by id desc limit 10";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            type = cursor.getString(2);
            num = cursor.getString(3);
            date = cursor.getString(4);
            describe = cursor.getString(5);
            ConsumeBean consumeBean = new ConsumeBean();
            consumeBean.setId(id);
            consumeBean.setTitle(title);
            consumeBean.setType(type);
            consumeBean.setNum(num);
            consumeBean.setDate(date);
            consumeBean.setDescribe(describe);
            mlist.add(consumeBean);
        }
        cursor.close();
        return mlist;
    }

    //根据ID号查询数据
    public List<ConsumeBean> queryDataById(String id) {
        List<ConsumeBean> mlist = new ArrayList<>();
        int ids;
        String title;
        String date;
        String describe;
        String type;
        String num;
        // Returns a list rather than one bean, empty when no row has this id.
        String sql = "select id,title,type,num,date,describe from ListInfo where id= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            ids = cursor.getInt(0);
            title = cursor.getString(1);
            type = cursor.getString(2);
            num = cursor.getString(3);
            date = cursor.getString(4);
            describe = cursor.getString(5);
            ConsumeBean consumeBean = new ConsumeBean();
            consumeBean.setId(ids);
            consumeBean.setTitle(title);
            consumeBean.setType(type);
            consumeBean.setNum(num);
            consumeBean.setDate(date);
            consumeBean.setDescribe(describe);
            mlist.add(consumeBean);
        }
        cursor.close();
        return mlist;
    }

    //关闭数据库
    public void getClose() {
        // After this, every query or write on this instance fails, because they all use the same
        // handle.
        if (db != null) {
            db.close();
        }
    }
}
