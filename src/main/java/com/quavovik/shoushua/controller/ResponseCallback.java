/*
 * Reports how one reader request ended, with a Bundle on success or failure.
 */
package com.quavovik.shoushua.controller;

import android.os.Bundle;

public interface ResponseCallback {
    public void onSuccess(Bundle bundle);

    public void onFailure(Bundle bundle);

    public void onCancel();
}
