/*
 * Prints len hex digits of b starting at off, with len rounded up to even, one lowercase digit per
 * nibble; len 3 reads two bytes and returns four characters.
 */
package com.sollanex.tkb.btjar.util;

public class HexUtils {

    public static String toHexString(byte[] b,int off,int len){
        int	counter	=len/2;
        if(len%2!=0){
            counter++;
        }
        StringBuffer buffer	=new StringBuffer();
        for(int	index	=	0;	index	<	counter;	index++){
            buffer.append(Integer.toHexString((b[index+off]&0xF0)	>>	4));
            buffer.append(Integer.toHexString(b[index+off]&0x0F));
        }
        return	buffer.toString();
    }

}
