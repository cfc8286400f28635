/*
 * Mutable holder for one bill: an integer row id plus title, type, amount, date and note. All of
 * the non-id fields are strings, stored as they are written to the table. The amount in num is
 * text, so any arithmetic on it must parse it first.
 */
package com.evtavio.jbd.bean;

/**
 * 一条消费记录，对应 ListInfo 表的一行
 */
public class ConsumeBean {
    private int id;
    private String title;
    private String type;
    private String num;
    private String date;
    private String describe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
