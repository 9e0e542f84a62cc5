package com.lantafen.util;

/**
 * 卡片默认值常量定义
 */
public final class CardDefaults {
    // Block 1
    public static String blankWord1 = "FFFFFFFF";
    public static String blankTriple1 = "FFFFFF";
    public static String blankWord2 = "FFFFFFFF";
    public static String blankTriple2 = "FFFFFF";
    public static String blankWord3 = "FFFFFFFF";
    /**
     * Eight decimal digits, the same width as four bytes in hex text.
     */
    public static String epochDate1 = "19700101";
    public static String blankHalf1 = "FFFF";
    public static String zeroByte1 = "00";
    
    // Block 2
    public static String zeroWord1 = "00000000";
    public static String zeroHalf1 = "0000";
    public static String blankLong1 = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    public static String blankWord4 = "FFFFFFFF";
    public static String blankByte1 = "FF";
    public static String blankHalf2 = "FFFF";
    public static String blankSix1 = "FFFFFFFFFFFF";
    public static String blankHalf3 = "FFFF";
    public static String blankWord5 = "FFFFFFFF";
    public static String blankTriple3 = "FFFFFF";
    public static String blankByte2 = "FF";
    
    // Block 3
    public static String defaultCode = "08";
    public static String zeroByte2 = "00";
    public static String zeroByte3 = "00";
    public static String blankByte3 = "FF";
    public static String blankFive = "FFFFFFFFFF";
    public static String zeroByte4 = "00";
    public static String blankHalf4 = "FFFF";
    public static String blankEight = "FFFFFFFFFFFFFFFF";
    public static String zeroByte5 = "00";
    public static String blankWord6 = "FFFFFFFF";
    public static String blankHalf5 = "FFFF";
    public static String blankHalf6 = "FFFF";
    public static String blankByte4 = "FF";
    public static String blankByte5 = "FF";
    public static String blankHalf7 = "FFFF";
    public static String blankByte6 = "FF";
    public static String blankByte7 = "FF";
    
    // Block 4
    public static String zeroSix1 = "000000000000";
    public static String blankSix2 = "FFFFFFFFFFFF";
    public static String blankTriple4 = "FFFFFF";
    public static String epochDate2 = "19700101";
    public static String blankTriple5 = "FFFFFF";
    public static String blankWord7 = "FFFFFFFF";
    public static String blankTriple6 = "FFFFFF";
    public static String blankWord8 = "FFFFFFFF";
    public static String blankTriple7 = "FFFFFF";

    
    /**
     * Appends Block 3, 4, 1, 2 in that order, and that order is the output layout. Blocks 3, 4 and
     * 1 take 70, 72 and 50 characters, so Block 4 starts at offset 70 and Block 1 at 142.
     * Lengthening any constant shifts everything after it. The fields are public and not final, so
     * an assignment changes every later build.
     */
    public static String buildFullBlock() {
        StringBuilder sb = new StringBuilder();
        
        // Block 3 content
        sb.append(defaultCode);
        sb.append(zeroByte2).append(zeroByte3);
        sb.append(blankByte3);
        sb.append(blankFive);
        sb.append(zeroByte4).append(blankHalf4);
        sb.append(blankEight);
        sb.append(zeroByte5);
        sb.append(blankWord6);
        sb.append(blankHalf5).append(blankHalf6);
        sb.append(blankByte4).append(blankByte5);
        sb.append(blankHalf7);
        sb.append(blankByte6).append(blankByte7);
        
        // Block 4 content
        sb.append(zeroSix1).append(blankSix2);
        sb.append(blankTriple4).append(epochDate2);
        sb.append(blankTriple5);
        sb.append(blankWord7);
        sb.append(blankTriple6);
        sb.append(blankWord8);
        sb.append(blankTriple7);
        
        // Block 1 content
        sb.append(blankWord1).append(blankTriple1);
        sb.append(blankWord2).append(blankTriple2);
        sb.append(blankWord3).append(epochDate1);
        sb.append(blankHalf1);
        sb.append(zeroByte1);
        
        // Block 2 content
        sb.append(zeroWord1).append(zeroHalf1);
        sb.append(blankLong1);
        sb.append(blankWord4);
        sb.append(blankByte1);
        sb.append(blankHalf2).append(blankSix1);
        sb.append(blankHalf3);
        sb.append(blankWord5);
        sb.append(blankTriple3);
        sb.append(blankByte2);
        
        return sb.toString();
    }
    
    /**
     * Equals characters 108 to 191 of buildFullBlock(): Block 4 from blankTriple5 onward (34
     * characters), then all of Block 1 (50).
     */
    public static String buildTailBlock() {
        StringBuilder sb = new StringBuilder();
        sb.append(blankTriple5);
        sb.append(blankWord7);
        sb.append(blankTriple6);
        sb.append(blankWord8);
        sb.append(blankTriple7);
        sb.append(blankWord1);
        sb.append(blankTriple1);
        sb.append(blankWord2);
        sb.append(blankTriple2);
        sb.append(blankWord3);
        sb.append(epochDate1);
        sb.append(blankHalf1);
        sb.append(zeroByte1);
        return sb.toString();
    }
    
    /**
     * These 14 characters match buildFullBlock() from offset 94, just after Block 4's two six-byte
     * fields.
     */
    public static String buildShortBlock() {
        StringBuilder sb = new StringBuilder();
        sb.append(blankTriple4);
        sb.append(epochDate2);
        return sb.toString();
    }
}
