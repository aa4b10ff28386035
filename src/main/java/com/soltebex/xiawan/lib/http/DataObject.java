/*
 * Holds one parsed server reply: an error code where zero means success and 404 marks no network,
 * a payload of type T, a ret value, and a message turned into display text through ErrorMessages.
 */
package com.soltebex.xiawan.lib.http;

import java.io.Serializable;

/**
 * Wraper object for http response
 * 
 * @param <T> type of data specified
 */
public class DataObject<T> implements Serializable {
    private static final long serialVersionUID = -3621521543461393231L;
    private int errcode;
    private T data;
    private int ret;
    private String errmsg;


    public String getMsg() {
        // The code goes in as a string key next to the raw server message.
        return ErrorMessages.parseErrorMessage("" + errcode, errmsg);
    }

    public void setMsg(String errstr) {
        errmsg = errstr;
    }

    public int getStatus() {
        return errcode;
    }

    public void setStatus(int status) {
        errcode = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return errcode == 0;
    }

    public boolean isNetError() {
        return errcode == 404;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
