/*
 * Gives each device module a shared Android context that subclasses assign.
 */
package com.ixreno.app.base;

import android.content.Context;

public abstract class BaseModule {
	protected Context context;
}
