/*
 * Stand-in for Google App Indexing's com.google.android.gms.appindexing.AppIndex (not served by
 * any registry). Indexing is an outside service: start/end only log the action; nothing is sent.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {
        public void start(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "start " + action.type + " " + (action.object == null ? null : action.object.name));
        }

        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end " + action.type + " " + (action.object == null ? null : action.object.name));
        }
    }
}
