/*
 * Generic reply wrapper whose result type is chosen by the caller. For example, the avatar upload
 * reads BaseResp<String>, with the new avatar path as result.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 新接口的返回外壳：code（"8200" 为成功）、msg 和结果 result。
 */
public class BaseResp<T> {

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
