package com.ixreno.pos.sdk.cardreader;

/**
 * has no members; IccCardReader only checks that it holds one, and does its work through BleReader
 */
public class IccReaderDevice {
}
