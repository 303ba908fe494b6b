/*
 * A generic response shell whose result type is bounded by MTDataModel. code is text, so a success
 * check compares it with the string "200".
 */
package com.ixrelor.moneytree.model;

/**
 * 旧接口的返回外壳：code（"200" 为成功）、msg 和结果 result。不带类型参数使用时，result 就是
 * MTDataModel。
 */
public class MTBaseModel<T extends MTDataModel> {

    /**
     * A String, so compare it with equals rather than as a number.
     */
    private String code;
    private String msg;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
