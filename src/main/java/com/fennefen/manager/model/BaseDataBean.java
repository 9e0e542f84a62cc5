/*
 * A generic read-only holder of a payload of type T, an int status, a success flag and six
 * strings. Message and msg are two separate fields. There are no setters or constructor, so each
 * value comes from reflective filling; any field the source leaves out stays null, 0 or false.
 * listCount is text, so a caller must parse it.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class BaseDataBean<T> implements Serializable {
    private T data;
    private String imgUrl;
    private String listCount;
    private String message;
    private String msg;
    private String oldOrgCode;
    private String result;
    private int status;
    private boolean succeed;

    public T getData() {
        return data;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getListCount() {
        return listCount;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getOldOrgCode() {
        return oldOrgCode;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
