/*
 * Callback that receives the bytes read so far, the total, and a completion flag.
 */
package com.fennefen.manager.ui.activity.card.LeUpdate;

public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean complete);
}
