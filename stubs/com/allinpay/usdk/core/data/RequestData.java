/*
 * Stand-in for the allinpay uSDK's com.allinpay.usdk.core.data.RequestData (not served by any
 * registry): the key/value request that the app hands to the allinpay POS plugin app
 * (com.allinpay.usdk/.MainActivity) as the Serializable extra "REQUEST". The plugin app itself is
 * another app and is not part of this project; where it is not installed the app's own check says so.
 */
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class RequestData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final HashMap<String, String> values = new HashMap<>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
