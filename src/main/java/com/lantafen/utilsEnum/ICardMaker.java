/*
 * Defines three card-maker code enums that share a marker interface, each mapping a numeric code
 * and its decimal string form to a constant. Lookups scan values() in declaration order and return
 * the first constant whose code or code text matches. They print the result to standard output and
 * fall back to a code-99 constant when nothing matches. Master drives the address selection in
 * EnumServerIP, while BaoJi and NanNing carry their own smaller code sets.
 */
package com.lantafen.utilsEnum;

public interface ICardMaker {

    /**
     * Constant names do not always match their codes: CARD_TYPE_27 holds 2700 and CARD_TYPE_18
     * holds 1801, so lookups must use the code, never the name suffix.
     */
    enum Master implements ICardMaker {

        CARD_TYPE_01(1),

        CARD_TYPE_02(2),

        CARD_TYPE_03(3),

        CARD_TYPE_04(4),

        CARD_TYPE_05(5),

        CARD_TYPE_06(6),

        CARD_TYPE_07(7),

        CARD_TYPE_08(8),

        CARD_TYPE_09(9),

        CARD_TYPE_10(10),

        CARD_TYPE_11(11),

        CARD_TYPE_12(12),

        CARD_TYPE_13(13),

        CARD_TYPE_14(14),

        CARD_TYPE_15(15),

        CARD_TYPE_16(16),

        CARD_TYPE_17(17),

        CARD_TYPE_18(1801),

        CARD_TYPE_19(1901),

        CARD_TYPE_20(20),

        CARD_TYPE_21(21),

        CARD_TYPE_22(22),

        CARD_TYPE_23(23),

        CARD_TYPE_24(24),

        CARD_TYPE_25(25),

        CARD_TYPE_26(26),

        CARD_TYPE_27(2700),

        CARD_TYPE_28(2800),

        CARD_TYPE_29(29),

        CARD_TYPE_30(3000),

        CARD_TYPE_31(3100),


        CARD_TYPE_32(3200),

        CARD_TYPE_33(3300),

        CARD_TYPE_34(3400),

        CARD_TYPE_35(3500),

        CARD_TYPE_36(36),

        CARD_TYPE_37(37),

        CARD_TYPE_38(3800),

        CARD_TYPE_39(3900),

        CARD_TYPE_40(40),

        CARD_TYPE_41(41),

        CARD_TYPE_42(42),

        CARD_TYPE_43(43),

        CARD_TYPE_44(44),

        CARD_TYPE_45(4500),

        CARD_TYPE_46(46),

        CARD_TYPE_47(4700),

        CARD_TYPE_5001(5001),

        CARD_TYPE_5002(5002),

        CARD_TYPE_5200(5200),

        CARD_TYPE_7000(7000),

        CARD_TYPE_8001(8001),

        CARD_TYPE_8031(8031),

        CARD_TYPE_99(99);

        private int code = 0;
        /**
         * Built once in the constructor as String.valueOf(code), so 2800 gives "2800" with no
         * padding; text such as "02800" will not match.
         */
        private String codeText = "";

        Master(int code) {
            this.code = code;
            this.codeText = String.valueOf(code);
        }

        public static String codeTextOf(Master master) {
            return master.codeText;
        }

        public static int codeOf(Master master) {
            return master.code;
        }

        /**
         * 通过Code得到Master
         * @param code
         */
        public static Master fromCode(int code) {

            // Because the default is CARD_TYPE_99, an unknown code and the code 99 itself give the
            // same result; fromCode(27) also returns CARD_TYPE_99, since that constant's code is
            // 2700.
            Master rt = CARD_TYPE_99;
            for (Master item: values()) {
                if (item.code == code) {
                    rt = item;
                    break;
                }
            }
            System.out.println(rt);
            return rt;
        }
        /**
         * 通过CodeText得到Master
         * @param codeText
         */
        public static Master fromCodeText(String codeText) {
            // Trimming lets " 2800 " match CARD_TYPE_28; a null argument throws
            // NullPointerException here.
            codeText = codeText.trim();
            Master rt = CARD_TYPE_99;
            for (Master item: values()) {
                if (item.codeText.equals(codeText)) {
                    rt = item;
                    break;
                }
            }
            System.out.println(rt);
            return rt;
        }
    }

    /**
     * 宝鸡
     */
    enum BaoJi implements ICardMaker {

        CARD_TYPE_BJ_1(1),
        CARD_TYPE_BJ_2(2),
        CARD_TYPE_BJ_3(3),
        CARD_TYPE_BJ_4(4),
        CARD_TYPE_BJ_5(5),
        CARD_TYPE_BJ_6(6),
        CARD_TYPE_BJ_7(7),
        CARD_TYPE_BJ_8(8),
        CARD_TYPE_BJ_9(9),
        CARD_TYPE_BJ_10(10),
        CARD_TYPE_BJ_11(11),
        CARD_TYPE_BJ_12(12),
        CARD_TYPE_BJ_13(13),
        CARD_TYPE_BJ_14(14),
        CARD_TYPE_BJ_15(15),
        CARD_TYPE_BJ_16(16),

        CARD_TYPE_BJ_UD(99);

        /**
         * BaoJi codes 1 to 16 equal their name suffixes, unlike several Master codes.
         */
        private int code = 0;
        private String codeText = "";

        BaoJi(int code) {
            this.code = code;
            this.codeText = String.valueOf(code);
        }

        /**
         * 通过CodeText得到BaoJi
         * @param codeText
         */
        public static BaoJi fromCodeText(String codeText) {
            // Unlike the Master version, this lookup does not trim, so " 5" falls back to
            // CARD_TYPE_BJ_UD; a null codeText is passed to equals and simply matches nothing.
            BaoJi rt = CARD_TYPE_BJ_UD;
            for (BaoJi item: values()) {
                if (item.codeText.equals(codeText)) {
                    rt = item;
                    break;
                }
            }
            System.out.println(rt);
            return rt;
        }
    }

    /**
     * 南宁
     */
    enum NanNing implements ICardMaker {

        CARD_TYPE_NN_15(15),
        CARD_TYPE_NN_16(16),
        CARD_TYPE_NN_17(17),
        CARD_TYPE_NN_18(18),
        CARD_TYPE_NN_19(19),
        CARD_TYPE_NN_110(110),

        CARD_TYPE_NN_UD(99);

        private int code = 0;
        private String codeText = "";

        NanNing(int code) {
            this.code = code;
            this.codeText = String.valueOf(code);
        }

        /**
         * 通过CodeText得到NanNing
         * @param codeText
         */
        public static NanNing fromCodeText(String codeText) {
            // Uses the same untrimmed matching as BaoJi: "110" finds CARD_TYPE_NN_110, while "20"
            // falls back to CARD_TYPE_NN_UD.
            NanNing rt = CARD_TYPE_NN_UD;
            for (NanNing item: values()) {
                if (item.codeText.equals(codeText)) {
                    rt = item;
                    break;
                }
            }
            System.out.println(rt);
            return rt;
        }
    }
}
