/*
 * Keeps one process-wide configuration object that SDK code reaches through getInstance. It holds
 * the card search and scan timeouts, the application context, transaction state and error fields,
 * and nested holders for version data, the current card and transaction parameters. The nested
 * holders are created once with the object and are final, so every caller shares and changes the
 * same instances instead of replacing them. context stays null until init is called.
 */
package com.tormerix.emvconfig;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared terminal configuration and transaction state of the SDK.
 */
public class EmvConfig {
    private static EmvConfig instance;

    public Context context;
    /** card search timeout, seconds */
    public int timeout = 60;
    /** scan screen timeout, seconds */
    public int pollTimeout = 60;
    public int transState;
    public int lastError;
    /** screen timeout source of BaseActivity; none is loaded unless set */
    public CapkStore capkStore;
    public final Verifier verifier = new Verifier();
    public final CardRecord cardRecord = new CardRecord();
    public final TransParams transParams = new TransParams();
    private boolean fontSet = false;

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * each create one.
     */
    public static synchronized EmvConfig getInstance() {
        if (instance == null) {
            instance = new EmvConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so a stored activity is not
        // held as long as this singleton lives; if getApplicationContext returns null, the given
        // context is used.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** true when a font file is set and PosPrinter draws the text */
    public boolean isFontSet() {
        return fontSet;
    }

    /**
     * Only flips the flag that isFontSet reads; it loads no font itself.
     */
    public void setFontEnabled(boolean enabled) {
        fontSet = enabled;
    }

    public static class CapkStore {
        /**
         * A string, unlike the int EmvConfig.timeout, so a reader has to convert it.
         */
        public String timeout = "60";

        public String getTimeout() {
            return timeout;
        }
    }

    /** versions of the system and this app, sent along with the printed text */
    public static class Verifier {
        public String text = "";
        public String systemVersion = "";
        public String sdkVersion = "";
        public String appVersion = "";
        public String appName = "";
        public String packageName = "";

        /**
         * Writes the six fields under keys matching their names. A JSONException is only printed,
         * and the JSON built so far is still returned. With every field at its empty default, the
         * result is an object whose six values are empty strings.
         */
        public String getJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("text", text);
                json.put("systemVersion", systemVersion);
                json.put("sdkVersion", sdkVersion);
                json.put("appVersion", appVersion);
                json.put("appName", appName);
                json.put("packageName", packageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @Override
        public String toString() {
            // text is left out here, unlike in getJson.
            return "Verifier [systemVersion=" + systemVersion + ", sdkVersion=" + sdkVersion
                    + ", appVersion=" + appVersion + ", appName=" + appName
                    + ", packageName=" + packageName + "]";
        }
    }

    /** the card of the current transaction */
    public static class CardRecord {
        public String cardType = "";
        public String cardInfo = "";

        public String getInfo() {
            // Built by hand. cardType is placed between quotes as it is, while JSONObject.quote
            // wraps and escapes cardInfo, so cardInfo ab"c appears as "ab\"c". cardInfo always
            // arrives as a JSON string, never as a nested object.
            return "{\"cardType\":\"" + cardType + "\",\"cardInfo\":" + JSONObject.quote(cardInfo) + "}";
        }
    }

    /**
     * Per-transaction values. getCardTypeConfig always returns the same CardTypeConfig instance,
     * so callers change its flags in place.
     */
    public static class TransParams {
        private String cardKind;
        private String cardNo;
        private int transType;
        private boolean keepTransAttr;
        private final CardTypeConfig cardTypeConfig = new CardTypeConfig();

        public String getCardKind() {
            return cardKind;
        }

        public void setCardKind(String cardKind) {
            this.cardKind = cardKind;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getTransType() {
            return transType;
        }

        public boolean isKeepTransAttr() {
            return keepTransAttr;
        }

        public CardTypeConfig getCardTypeConfig() {
            return cardTypeConfig;
        }
    }

    /** which card interfaces a card search uses; none set means all */
    public static class CardTypeConfig {
        public boolean magCardUsed;
        public boolean icCardUsed;
        public boolean rfCardUsed;
        public boolean m1CardUsed;

        public boolean isMagCardUsed() {
            return magCardUsed;
        }

        public boolean isICCardUsed() {
            return icCardUsed;
        }

        public boolean isRFCardUsed() {
            return rfCardUsed;
        }

        public boolean isM1CardUsed() {
            return m1CardUsed;
        }
    }
}
