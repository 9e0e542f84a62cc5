package com.lantafen.charge;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Prepares a connection for a JSON POST to the card server. It must run before connect(), since
 * request properties cannot be set afterwards and every caller writes the body right after.
 */
public class HttpHelper {

    /**
     * Sends the token and user id in the same headers as the app's Retrofit client; empty values
     * are left out.
     */
    public static void applyAuth(HttpURLConnection conn, String token, String userId) throws ProtocolException {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        conn.setRequestProperty("Accept", "application/json");
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("accessToken", token);
        }
        if (userId != null && !userId.isEmpty()) {
            conn.setRequestProperty("userId", userId);
        }
    }
}
