package com.ixreno.pos.sdk.cardreader;

/**
 * has no members; MemoryCardReader only checks that it holds one, and does its work through
 * BleReader
 */
public class MemoryReaderDevice {
}
