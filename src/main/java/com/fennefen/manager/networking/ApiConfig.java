/*
 * Holds the server base URL, read from a string resource on first use.
 */
package com.fennefen.manager.networking;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;

public class ApiConfig {
    public static final String baseUrl = ManagerApp.getInstance().getString(R.string.base_url);
}
