/*
 * Stand-in for AutoLayout's com.zhy.autolayout.AutoLayoutActivity (not served by any registry).
 * The library scales layouts to the design size; here it is only the AppCompatActivity base that
 * BaseActivity extends, and layouts keep the sizes they are written with.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
