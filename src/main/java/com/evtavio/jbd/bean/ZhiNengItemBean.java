/*
 * Read-only name, score and tag of one suggestion; score is kept as text, not a number.
 */
package com.evtavio.jbd.bean;

/**
 * 一个名字及其评分、标签
 */
public class ZhiNengItemBean {
    private String name;
    private String score;
    private String tag;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }
}
