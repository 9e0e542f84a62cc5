package cn.com.lornelix.config;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

/**
 * Card reader settings handed to the terminal as bytes: one "key=value" line per setting.
 */
public class CardReaderConfig {
    private Bundle config = new Bundle();

    public void setConfig(Bundle bundle) {
        config = new Bundle(bundle);
    }

    public byte[] getByteArrays() {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<String>(config.keySet())) {
            sb.append(key).append('=').append(config.get(key)).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
