/*
 * Holds default hex-digit text for the fields of four card data blocks and joins them into longer
 * strings in fixed orders. Each field is public, static and non-final, so any code can change a
 * value. Each builder reads the fields when it is called, so a change shows up in every later
 * result. buildFullBlock joins all four blocks, while buildTailBlock and buildShortBlock return
 * slices of that same text.
 */
package com.lantafen.util;

/**
 * 卡片默认值常量定义
 */
public final class CardDefaults {
    // Block 1
    public static String level3Gas = "FFFFFFFF";
    public static String level4Price = "FFFFFF";
    public static String level4Gas = "FFFFFFFF";
    public static String level5Price = "FFFFFF";
    public static String level5Gas = "FFFFFFFF";
    public static String levelPriceDate = "19700101";
    public static String cycleDate = "FFFF";
    public static String ruleType = "00";
    
    // Block 2
    public static String nowGas1 = "00000000";
    public static String nowGas2 = "0000";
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
    public static String priceTableFlag = "08";
    public static String zeroByte2 = "00";
    public static String zeroByte3 = "00";
    public static String blankByte3 = "FF";
    public static String blankFive = "FFFFFFFFFF";
    public static String zeroByte4 = "00";
    public static String blankHalf4 = "FFFF";
    /**
     * cardNo sits at characters 24 to 39 of buildFullBlock, after the 24 characters of the Block 3
     * fields before it.
     */
    public static String cardNo = "FFFFFFFFFFFFFFFF";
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
    public static String gasRandomHead = "000000000000";
    public static String gasRandomTail = "FFFFFFFFFFFF";
    public static String fixedPrice = "FFFFFF";
    public static String fixedPriceDate = "19700101";
    public static String level1Price = "FFFFFF";
    public static String level1Gas = "FFFFFFFF";
    public static String level2Price = "FFFFFF";
    public static String level2Gas = "FFFFFFFF";
    public static String level3Price = "FFFFFF";

    
    /**
     * Appends the blocks in the order 3, 4, 1, 2, not in declaration order. With the defaults,
     * Block 3 gives 70 characters, Block 4 gives 72 and Block 1 gives 50, so they start at index
     * 0, 70 and 142, and Block 2 starts at 192. Changing any field's length moves every offset
     * after it, including the range buildTailBlock is meant to match.
     */
    public static String buildFullBlock() {
        StringBuilder sb = new StringBuilder();
        
        // Block 3 content
        sb.append(priceTableFlag);
        sb.append(zeroByte2).append(zeroByte3);
        sb.append(blankByte3);
        sb.append(blankFive);
        sb.append(zeroByte4).append(blankHalf4);
        sb.append(cardNo);
        sb.append(zeroByte5);
        sb.append(blankWord6);
        sb.append(blankHalf5).append(blankHalf6);
        sb.append(blankByte4).append(blankByte5);
        sb.append(blankHalf7);
        sb.append(blankByte6).append(blankByte7);
        
        // Block 4 content
        sb.append(gasRandomHead).append(gasRandomTail);
        sb.append(fixedPrice).append(fixedPriceDate);
        sb.append(level1Price);
        sb.append(level1Gas);
        sb.append(level2Price);
        sb.append(level2Gas);
        sb.append(level3Price);
        
        // Block 1 content
        sb.append(level3Gas).append(level4Price);
        sb.append(level4Gas).append(level5Price);
        sb.append(level5Gas).append(levelPriceDate);
        sb.append(cycleDate);
        sb.append(ruleType);
        
        // Block 2 content
        sb.append(nowGas1).append(nowGas2);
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
     * Equals characters 108 to 191 of buildFullBlock(): Block 4 from level1Price onward (34
     * characters), then all of Block 1 (50).
     */
    public static String buildTailBlock() {
        StringBuilder sb = new StringBuilder();
        sb.append(level1Price);
        sb.append(level1Gas);
        sb.append(level2Price);
        sb.append(level2Gas);
        sb.append(level3Price);
        sb.append(level3Gas);
        sb.append(level4Price);
        sb.append(level4Gas);
        sb.append(level5Price);
        sb.append(level5Gas);
        sb.append(levelPriceDate);
        sb.append(cycleDate);
        sb.append(ruleType);
        return sb.toString();
    }
    
    /**
     * Returns fixedPrice then fixedPriceDate, "FFFFFF19700101" with the defaults, which equals
     * characters 94 to 107 of buildFullBlock.
     */
    public static String buildShortBlock() {
        StringBuilder sb = new StringBuilder();
        sb.append(fixedPrice);
        sb.append(fixedPriceDate);
        return sb.toString();
    }
}
