/*
 * Builds server request addresses for gas-card operations by appending an endpoint path, chosen
 * per card-maker code, to a base address supplied by the caller. Each constant holds either a base
 * address (the SI_ entries) or a relative path (the I_ entries), and toString returns that stored
 * text. The charge and issue lookups convert the code text through ICardMaker.Master.fromCodeText
 * and switch on the result. The recycle and restore lookups use fixed paths.
 */
package com.lantafen.utilsEnum;

public enum EnumServerIP {
    /**
     * Base addresses end with a slash because the relative paths have none, so the base must
     * supply it when they are joined.
     */
    SI_NORMAL("http://prod.gas.example/"), // 正式
    SI_TEST("http://test.gas.example/"), // 测试
    SI_HENV("http://env.gas.example/"), // 测试
    SI_DEBUG("http://10.10.17.189:8080/"), // 调试
    I_ISSUE_LOGIC("controller/iccz/mobileWriteCardInit.do"),                // 开卡接口A, 逻辑卡
    I_ISSUE_CPU_ZR("controller/iccz/mobileWriteCpuCardInit.do"),            // 开卡接口A, CPU卡
    I_CHARGE_LOGIC("controller/iccz/toWriteOrdersForHSH.do"),               // 充卡接口B, 逻辑卡
    I_CHARGE_CPU_ZR("controller/iccz/toWriteOrdersCPUForHSH.do"),           // 充卡接口B, CPU卡
    I_CHARGE_CPU_CN("controller/iccz/CNGasValueKeyHSH.do"),                 // 充卡接口B, 成囡CPU卡
    I_CHARGE_CPU_CNJE("controller/iccz/CNGasAmountKeyHSH.do"),             // 充卡接口B, 成囡,按金额，CPU卡
    I_CHARGE_CPU_TX("controller/iccz/TXGasKeyHSH.do"),                      // 充卡接口B, 天信普瑞CPU卡
    I_CHARGE_CPU_TXJE("controller/iccz/TXGasAmountKeyHSH.do"),              // 充卡接口B, 天信，按金额，普瑞CPU卡
    I_CHARGE_STATUS("controller/iccz/editWriteResult.do"),                  // 充卡接口C,充卡状态
    I_CHARGE_LOGCAT("controller/iccz/saveIcWriteErrorLog.do"),              // 充卡接口D,上传充卡错误日志
    I_RECYCLE("controller/iccz/toClearOrdersCPUForHSH.do"),                 // 去回收接口
    I_RESTORE("controller/iccz/toReWriteOrdersCPUForHSH.do"),               // 复制接口
    I_CHARGE_LOGIC_XAR("controller/iccz/toReadOtherCard.do"),               // 东巽华海卡管(读卡)
    I_CHARGE_LOGIC_XAW("controller/iccz/toWriteOtherCard.do"),              // 东巽华海卡管(写卡)
    // 按金额开户
    I_ISSUE_CPU_ZR_JE("crm_controller/iccz/toWriteAmountCpuCardInit"),      // CPU开卡接口
    I_CPU_ZR_JE_UPRICE("crm_controller/iccz/getPriceLevel"),                // 获取气价
    I_CHARGE_CPU_ZR_JE("crm_controller/iccz/toWriteAmountCpuCard"),         // CPU充值接口
    I_BQ_CPU_ZR_JE("crm_controller/iccz/toWriteAmountCpuCardWithSupplyGas"); // CPU表清接口

    /**
     * Holds either a full base address or a path fragment; nothing in the enum tells the two kinds
     * apart.
     */
    private final String url;

    EnumServerIP(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /**
     * The address is prepended as given, so it should end in a slash like the SI_ bases; a null
     * cardMaker throws inside fromCodeText when it is trimmed.
     */
    public static String getChargeUrl(String address, String cardMaker) {

        String result;

        // Unknown or unmatched code text resolves to CARD_TYPE_99, which falls through to the
        // default logic-card path.
        ICardMaker.Master master = ICardMaker.Master.fromCodeText(cardMaker);
        switch (master) {
            case CARD_TYPE_28: result = address + I_CHARGE_CPU_ZR.toString();   break;    // Cpu卡
            case CARD_TYPE_04: result = address + I_CHARGE_CPU_CN.toString();   break;    // 成囡 CPU卡
            // Codes 7, 7000 and 8031 all share the I_CHARGE_LOGIC_XAW write path.
            case CARD_TYPE_07: result = address + I_CHARGE_LOGIC_XAW.toString(); break;    // 东巽华海卡管2代 逻辑卡
            case CARD_TYPE_31: result = address + I_CHARGE_CPU_CNJE.toString(); break;    // 成囡 CPU卡(按金额充卡)
            case CARD_TYPE_13: result = address + I_CHARGE_CPU_TX.toString();   break;    // 天信普瑞 CPU卡发行
            case CARD_TYPE_32: result = address + I_CHARGE_CPU_TXJE.toString(); break;    // 天信普瑞 CPU卡(按金额充卡)
            case CARD_TYPE_7000: result = address + I_CHARGE_LOGIC_XAW.toString(); break;    // 东巽逻辑卡管
            case CARD_TYPE_8031: result = address + I_CHARGE_LOGIC_XAW.toString(); break;    // 东巽逻辑卡管
            case CARD_TYPE_5200: result = address + I_CHARGE_CPU_ZR_JE.toString(); break;    // 充值
            default: result = address + I_CHARGE_LOGIC.toString();              break;    // 默认 逻辑卡
        }
        return result;
    }

    /**
     * Starting from an empty string means makers without an issue endpoint yield "" rather than an
     * address; code text "2700" and "4500" both map to the logic-card issue path.
     */
    public static String getIssueUrl(String address, String cardMaker) {

        String result = "";

        ICardMaker.Master maker = ICardMaker.Master.fromCodeText(cardMaker);
        switch (maker) {
            case CARD_TYPE_27:
            case CARD_TYPE_45:result = address + I_ISSUE_LOGIC.toString(); break;    // 开卡逻辑气
            case CARD_TYPE_28:result = address + I_ISSUE_CPU_ZR.toString(); break;    // 开卡 CPU卡
            case CARD_TYPE_5200:result = address + I_ISSUE_CPU_ZR_JE.toString(); break;    // 开卡 CPU卡(按金额开卡)
            default:break;
        }

        return result;
    }

    /**
     * The recycle and restore paths do not depend on the card maker.
     */
    public static String getRecycleUrl(String address) {

        return address + EnumServerIP.I_RECYCLE.toString();
    }

    public static String getRestoreUrl(String address) {

        return address + EnumServerIP.I_RESTORE.toString();
    }
}
