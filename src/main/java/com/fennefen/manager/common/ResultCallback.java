package com.fennefen.manager.common;

/**
 * 访问后台的结果回调
 */
public interface ResultCallback<T> {

    /**
     * The presenter hands itself to its view; a message (an error text) arrives as a plain string.
     */
    void setPresenter(T presenter);
    void onResult(String str);

}
