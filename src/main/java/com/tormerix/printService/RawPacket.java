/*
 * Pairs a byte array with an int type code, both set at construction and only readable after that.
 */
package com.tormerix.printService;

public class RawPacket
{
    private byte[] data;
    private int type;
    public RawPacket(byte[] data,int type)
    {
        this.data=data;
        this.type=type;
    }

    public byte[] getData()
    {
        return data;
    }

    public int getType()
    {
        return type;
    }

}
