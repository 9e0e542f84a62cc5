package com.fennefen.kfapp.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Signature parameters for the file server, and the insurance end-date check.
 */
public class SignUtil {

    /**
     * timestamp (ms), nonce and sign = MD5 hex of timestamp + nonce. The map is mutable: callers
     * add "dir".
     */
    public static Map<String, String> buildSignParams() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("sign", md5(timestamp + nonce));
        return params;
    }

    /**
     * Whether an insurance end date (yyyy-MM-dd, optionally with a time) falls within three
     * months from today, or is already past. A date that cannot be read gives false.
     */
    public static boolean isDueWithinThreeMonths(String dateEnd) {
        if (dateEnd == null || dateEnd.trim().length() < 10) {
            return false;
        }
        Date end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateEnd.trim().substring(0, 10));
        } catch (ParseException e) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, 3);
        return end.before(limit.getTime());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
