package com.melmerio.trans.api.bean;

/**
 * ISO 7816 command: CLA INS P1 P2, Lc and its data, Le. data is allocated up front for copying into.
 */
public class ApduCommand {
    public byte[] header = new byte[4];
    public short lc;
    public byte[] data = new byte[512];
    public short le;
}
