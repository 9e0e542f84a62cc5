/*
 * Wraps an intent and stores each magnetic stripe value as an extra under a fixed key, so the
 * result travels with the intent; calling a setter again replaces the earlier value. getCardInfo
 * reads two of those extras back into a short JSON summary, so it reflects whichever setters ran
 * before it.
 */
package com.tormerix.model;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Magnetic stripe result, carried as extras of an intent.
 */
public class MagCardData {
    private final Intent intent;

    public MagCardData(Intent intent) {
        this.intent = intent;
    }

    public void setTrackFlags(boolean[] flags) {
        intent.putExtra("trackFlags", flags);
    }

    public void setTrack2(String track2) {
        intent.putExtra("track2", track2);
    }

    public void setTrack3(String track3) {
        intent.putExtra("track3", track3);
    }

    public void setEqualsValue(String value) {
        intent.putExtra("equalsValue", value);
    }

    public void setDValue(String value) {
        intent.putExtra("dValue", value);
    }

    public void setCardNo(String cardNo) {
        intent.putExtra("cardNo", cardNo);
    }

    public void setMaskedCardNo(String maskedCardNo) {
        intent.putExtra("maskedCardNo", maskedCardNo);
    }

    public void setTracks(String[] tracks) {
        intent.putExtra("tracks", tracks);
    }

    public Intent getIntent() {
        return intent;
    }

    /** the masked card number and the track 3 presence, as JSON */
    public String getCardInfo() {
        JSONObject json = new JSONObject();
        try {
            // If no masked number was stored, getStringExtra gives null and JSONObject.put removes
            // the key, so it is absent from the output.
            json.put("maskedCardNo", intent.getStringExtra("maskedCardNo"));
            // Only presence is exposed, never the track data: a stored track 3 gives, for example,
            // {"maskedCardNo":"123456******7890","track3":true}.
            json.put("track3", intent.getStringExtra("track3") != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
