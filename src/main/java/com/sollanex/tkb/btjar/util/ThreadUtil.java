package com.sollanex.tkb.btjar.util;

import java.util.Arrays;

/**
 * 线程与缓冲区工具
 */
public class ThreadUtil {

    /**
     * Used inside Callables, so an interrupt (shutdownNow) ends the wait by throwing.
     */
    public static void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /**
     * Sets the first len bytes of buffer to value; len past the end stops at the end.
     */
    public static void fill(byte[] buffer, byte value, int len) {
        Arrays.fill(buffer, 0, Math.min(len, buffer.length), value);
    }
}
