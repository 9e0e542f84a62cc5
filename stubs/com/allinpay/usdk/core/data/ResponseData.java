/*
 * Stand-in for the allinpay uSDK's com.allinpay.usdk.core.data.ResponseData (not served by any
 * registry): the key/value answer (REJCODE "00" = paid, REJCODE_CN the text) that the allinpay POS
 * plugin app returns as the Serializable extra "RESPONSE". putValue is the plugin's side.
 */
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final HashMap<String, String> values = new HashMap<>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
