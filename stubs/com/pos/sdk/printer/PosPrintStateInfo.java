/*
 * Stand-in bean of the terminal printer SDK: 0 idle, 1 done, 2 printing, 4 no paper, 5 too hot, 6 other error.
 */
package com.pos.sdk.printer;

public class PosPrintStateInfo {
    public int mState;
}
