/*
 * Wraps the list of suggested names; data stays null if it was never filled.
 */
package com.evtavio.jbd.bean;

import java.util.List;

/**
 * 智能起名结果
 */
public class ZhiNengBean {
    private List<ZhiNengItemBean> data;

    public List<ZhiNengItemBean> getData() {
        return data;
    }
}
