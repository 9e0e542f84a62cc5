package com.fennefen.manager.common;

/**
 * 访问后台的结果回调
 */
public interface ResultCallback<T> {

    /**
     * Results arrive either as a typed object or as a plain string; implementors handle both.
     */
    void onResult(T obj);
    void onResult(String str);

}
