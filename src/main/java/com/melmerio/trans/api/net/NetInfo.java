package com.melmerio.trans.api.net;

/**
 * Network state shared by NetworkHelper.
 */
public class NetInfo {
}
