/*
 * Holds the business code strings that other code compares against, as public static fields named
 * after their own values. Codes come in a nine-digit form and a three-digit form, with a letter
 * suffix where two fields share one value. Being strings, they must be compared with equals, not
 * ==. The fields are not final, so an assignment anywhere changes the value every reader sees.
 */
package com.fennefen.manager.common;

/**
 * 业务代码常量
 */
public class BusinessCodes {
    /**
     * Each nine-digit code fits in an int if parsed, since 999999999 is below Integer.MAX_VALUE of
     * 2147483647.
     */
    public static String CODE_100100002 = "100100002";
    public static String CODE_100300002 = "100300002";
    public static String CODE_100100001 = "100100001";
    public static String CODE_100100100 = "100100100";
    public static String CODE_100300001 = "100300001";
    public static String CODE_100400001 = "100400001";
    public static String CODE_100500001 = "100500001";
    public static String CODE_200000001 = "200000001";
    public static String CODE_200100001 = "200100001";
    public static String CODE_200300001 = "200300001";
    public static String CODE_200100002 = "200100002";
    public static String CODE_200300002 = "200300002";
    public static String CODE_200500001 = "200500001";
    public static String CODE_300000001 = "300000001";
    public static String CODE_300100001 = "300100001";
    public static String CODE_300300001 = "300300001";
    public static String CODE_300500001 = "300500001";
    public static String CODE_400100001 = "400100001";
    public static String CODE_400100100 = "400100100";
    public static String CODE_500100001 = "500100001";
    public static String CODE_510100001 = "510100001";
    public static String CODE_520100001 = "520100001";
    public static String CODE_530100001 = "530100001";
    public static String CODE_600300001 = "600300001";

    /**
     * The 900 family runs in blocks of ten inside 900100, for example 010 to 013 and 020 to 025,
     * then restarts at 001 in 900200 and 900300.
     */
    public static String CODE_900100001 = "900100001";
    public static String CODE_900100002 = "900100002";
    /**
     * CODE_100 sits among the 900 codes but is a three-digit value, the same text as CODE_100_B,
     * CODE_100_C and CODE_100_D.
     */
    public static String CODE_100 = "100";
    public static String CODE_900100003 = "900100003";
    public static String CODE_900100004 = "900100004";
    public static String CODE_900100010 = "900100010";
    public static String CODE_900100011 = "900100011";
    public static String CODE_900100012 = "900100012";
    public static String CODE_900100013 = "900100013";
    public static String CODE_900100020 = "900100020";
    public static String CODE_900100021 = "900100021";
    public static String CODE_900100022 = "900100022";
    public static String CODE_900100023 = "900100023";
    public static String CODE_900100024 = "900100024";
    public static String CODE_900100025 = "900100025";
    public static String CODE_900100030 = "900100030";
    public static String CODE_900100040 = "900100040";
    public static String CODE_900100050 = "900100050";
    public static String CODE_900200001 = "900200001";
    public static String CODE_900200002 = "900200002";
    public static String CODE_900200003 = "900200003";
    public static String CODE_900200004 = "900200004";
    public static String CODE_900300001 = "900300001";
    public static String CODE_900300002 = "900300002";
    public static String CODE_900300003 = "900300003";
    public static String CODE_900300004 = "900300004";

    /**
     * CODE_200 through CODE_500 share their text with their _B twins, so matching against either
     * gives identical results.
     */
    public static String CODE_200 = "200";
    public static String CODE_300 = "300";
    public static String CODE_400 = "400";
    public static String CODE_500 = "500";
    public static String CODE_510 = "510";
    public static String CODE_520 = "520";
    public static String CODE_530 = "530";
    public static String CODE_600 = "600";
    public static String CODE_900 = "900";
    /**
     * Leading zeros belong to these values. "000", "001" and "040" would become 0, 1 and 40 if
     * parsed as numbers, and would then no longer equal the text.
     */
    public static String CODE_000 = "000";
    public static String CODE_100_B = "100";
    public static String CODE_200_B = "200";
    public static String CODE_300_B = "300";
    public static String CODE_400_B = "400";
    public static String CODE_500_B = "500";
    public static String CODE_001 = "001";
    public static String CODE_002 = "002";
    public static String CODE_003 = "003";
    public static String CODE_100_C = "100";
    public static String CODE_100_D = "100";
    /**
     * CODE_002_B repeats CODE_002's "002".
     */
    public static String CODE_002_B = "002";
    public static String CODE_030 = "030";
    public static String CODE_040 = "040";

    /**
     * These two start with 1000000, so they sort before every other nine-digit code here even
     * though they are declared last.
     */
    public static String CODE_100000001 = "100000001";
    public static String CODE_100000002 = "100000002";

}
