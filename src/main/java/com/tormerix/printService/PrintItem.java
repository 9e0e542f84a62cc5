/*
 * Holds a printer chunk and its type code; PrintController treats 0 as empty, 1 as data and 2 as
 * last.
 */
package com.tormerix.printService;

public class PrintItem
{
    private byte[] data;
    private int type;
    public PrintItem(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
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
