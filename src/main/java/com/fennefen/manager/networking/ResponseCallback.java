package com.fennefen.manager.networking;

/**
 * The result of one ApiRepository call: onSuccess with the parsed reply, or onError with a code
 * (1 for a refusal or an HTTP error, -1 for a transport failure) and the text to show.
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
