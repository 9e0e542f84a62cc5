package server;

import com.google.gson.JsonObject;

/** Test set-up: changes a record of the server stand-in that runs in this JVM (a paid order, a version, a staff QR). */
public final class Records {
    private Records() {
    }

    /** Sets one field of the row of table whose keyField is key; false when none. */
    public static boolean set(String table, String keyField, String key, String field, String value) {
        StubServer.start();
        JsonObject row = StubServer.store().find(table, keyField, key);
        if (row != null) {
            row.addProperty(field, value);
        }
        return row != null;
    }

    /** Drops a seeded document (config JSON, firmware, APK) by host + path, until the next reset; false when none. */
    public static boolean drop(String hostPath) {
        StubServer.start();
        return StubServer.store().db.getAsJsonObject("documents").remove(hostPath) != null;
    }
}
