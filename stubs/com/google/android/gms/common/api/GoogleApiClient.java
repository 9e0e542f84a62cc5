/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
 * by any registry). Play services are an outside service: connect and disconnect only log; nothing
 * is contacted.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<String> apis;

    private GoogleApiClient(List<String> apis) {
        this.apis = apis;
    }

    public void connect() {
        Log.d("GoogleApiClient", "connect " + apis + " (stand-in: no Play services)");
    }

    public void disconnect() {
        Log.d("GoogleApiClient", "disconnect " + apis);
    }

    public static final class Builder {
        private final List<String> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api.name);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
