package com.tormerix.emvconfig;

import android.content.Context;

/**
 * Looks a resource up by name, so the SDK's screens work with the host app's resources.
 */
public class ResourceUtils {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
