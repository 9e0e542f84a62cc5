/*
 * Plays short tones on the notification stream through one shared ToneGenerator. init must run
 * before play. play does nothing while the generator is missing, including when creating it threw.
 */
package com.fennefen.manager.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short feedback sounds of the card screens: one for a card read, one for a failure.
 */
public class SoundUtil {
    public static final int SOUND_PIXIE_DUST = ToneGenerator.TONE_PROP_ACK;
    public static final int SOUND_FAILED = ToneGenerator.TONE_PROP_NACK;

    private static ToneGenerator toneGenerator;

    public static void init(Context context) {
        // A second init call keeps the existing generator.
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                toneGenerator = null;
            }
        }
    }

    public static void play(int sound) {
        if (toneGenerator != null) {
            // Each tone lasts 200 ms. sound is a ToneGenerator tone constant such as the two
            // above.
            toneGenerator.startTone(sound, 200);
        }
    }
}
