/*
 * Generic outer shape of an API reply: a reason string, an integer error_code and a payload of
 * type T, such as one of the beans.
 */
package com.evtavio.jbd.bean;

/**
 * 接口返回的外层结构 {"reason","result","error_code"}
 */
public class BaseResult<T> {
    private String reason;
    private T result;
    private int error_code;

    public String getReason() {
        return reason;
    }

    public T getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }
}
