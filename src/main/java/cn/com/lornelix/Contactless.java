package cn.com.lornelix;

import java.util.Arrays;

/**
 * 非接卡设备类
 */
public final class Contactless {
    /**
     * 搜索CARD_MODE_PAYPASS
     */
    public static final int SEARCH_CARD_MODE_PAYPASS = 0;
    /**
     * 搜索CARD_MODE_EMV
     */
    public static final int SEARCH_CARD_MODE_EMV = 1;
    /**
     * 搜索TYPE_A
     */
    public static final int SEARCH_CARD_MODE_TYPE_A = 2;
    /**
     * 搜索TYPE_B
     */
    public static final int SEARCH_CARD_MODE_TYPE_B = 3;
    /**
     * 搜索TYPE_M
     */
    public static final int SEARCH_CARD_MODE_TYPE_M = 4;
    /**
     * 搜索身份证
     */
    public static final int SEARCH_CARD_MODE_IDCARD = 5;
    /**
     * 命令执行成功
     */
    public static final int CONTACTLESS_CMD_OK = 1;
    /**
     * 命令执行失败
     */
    public static final int CONTACTLESS_CMD_FAILED = -38153;
    /**
     * 命令错误
     */
    public static final int CONTACTLESS_CMD_ERROR = -38145;
    /**
     * 通讯数据错误
     */
    public static final int CONTACTLESS_COM_DATA_ERROR = -401;
    /**
     * 等待读取数据超时
     */
    public static final int CONTACTLESS_COM_RECEIVE_HEAD_TIMEOUT = -403;
    /**
     * 等待读取数据超时
     */
    public static final int CONTACTLESS_COM_RECEIVE_BODY_TIMEOUT = -404;
    /**
     * 打开非接模块失败
     */
    public static final int CONTACTLESS_PICC_OPEN_FAILED = -38146;
    /**
     * 复位方式
     */
    public static final int COLDRESET = 1;
    /**
     * 复位方式
     */
    public static final int WARMRESET = 0;
    /**
     * 寻找卡片失败
     */
    public static final int CONTACELESS_SERACHCARD_FAILED = -38148;
    /**
     * 停止寻找卡片失败
     */
    public static final int CONTACELESS_STOP_SERACH_FAILED = -38149;
    /**
     * A卡
     */
    public static final int CONTACTLESS_CARD_TYPE_A = 0x01;
    /**
     * B卡
     */
    public static final int CONTACTLESS_CARD_TYPE_B = 0x02;
    /**
     * C卡
     */
    public static final int CONTACTLESS_CARD_TYPE_C = 0x05;
    /**
     * 身份证
     */
    public static final int CONTACTLESS_CARD_TYPE_IDCARD = 0x06;
    /**
     * MF1-S50
     */
    public static final int CONTACTLESS_CARD_TYPE_MF1_S50 = 0x03;
    /**
     * MF1-S70
     */
    public static final int CONTACTLESS_CARD_TYPE_MF1_S70 = 0x04;
    /**
     * 关闭非接模块失败
     */
    public static final int CONTACELESS_PICC_CLOSE_FAILED = -38147;
    /**
     * 激活卡片失败
     */
    public static final int CONTACTLESS_ATTACH_FAILED = -38150;
    /**
     * 去激活卡片失败
     */
    public static final int CONTACTLESS_DEATTACH_FAILED = -38151;
    /**
     * 数据失败
     */
    public static final int CONTACTLESS_DATA_FAILED = -38152;
    /**
     * 权限错误
     */
    public static final int CONTACTLESS_PERMISSION_ERROR = -110;
    /**
     * 轮询模式:A卡
     */
    public static final int CHECK_POLLING_TYPE_A = 1;
    /**
     * 轮询模式:B卡
     */
    public static final int CHECK_POLLING_TYPE_B = 2;
    /**
     * 轮询模式:无
     */
    public static final int CHECK_POLLING_NO_CARD = 3;
    /**
     * 轮询模式:冲突
     */
    public static final int CHECK_POLLING_CONFLICT = 4;
    /**
     * 认证密钥类型 KEY A
     */
    public static final int M1_CARD_KEY_TYPE_A = 0x00;
    /**
     * 认证密钥类型 KEY B
     */
    public static final int M1_CARD_KEY_TYPE_B = 0x01;
    /**
     * 未连接
     */
    public static final int CONTACTLESS_CART_NOT_CONNECT = -38156;
    /**
     * 非接模块未打开
     */
    public static final int CONTACTLESS_PICC_NOT_OPEN = -38154;
    /**
     * 寻卡超时
     */
    public static final int CONTACTLESS_POLL_TIMEOUT = -38155;
    /**
     * 指示灯打开失败
     */
    public static final int CONTACTLESS_BLINK_OPEN_FAILED = -38158;
    /**
     * 指示灯关闭失败
     */
    public static final int CONTACTLESS_BLINK_CLOSE_FAILED = -38159;
    /**
     * 指示灯
     */
    public static final int CONTACTLESS_BLINK_OPEN = -38157;
    /**
     * Secure-storage file name shared by initialize and the twCard*SecurityMem methods.
     */
    private static final String fileName = "twwwCard";
    /**
     * 卡片冲突
     */
    public final static int CONTACTLESS_COLLISION = -61532;
    /**
     * 未设置回调
     */
    public final static int CONTACTLESS_NO_CALLBACK = -202;
    /**
     * 寻卡线程已启动
     */
    public final static int CONTACTLESS_SEARCH_THREAD_ALREADY_START = -200;
    /**
     * 要停止的寻卡线程不存在
     */
    public final static int CONTACTLESS_NO_SEARCH_THREAD_TO_STOP = -201;
    /**
     * 卡插入
     */
    private static final int CONTACTLESS_CARD_INSERT = 1;
    /**
     * 卡冲突
     */
    private static final int CONTACTLESS_CARD_COLLISION = 2;
    /**
     * 搜索卡超时
     */
    private static final int CONTACTLESS_CARD_SEARCH_TIMEOUT = 3;

    static {
        // Runs once when the class loads, so on matching devices the secure-storage file exists
        // before any twCard*SecurityMem call.
        Contactless.initialize();
    }

    public ContactlessCallback mCallback;
    private SearchCardThread mSearchCardThread = null;
    private PosManager mPosManager = null;

    /**
     * Each instance gets its own PosManager from create(). The static paths and events call
     * create() again.
     */
    protected Contactless() {
        mPosManager = PosManager.create();
    }

    /**
     * 对VOS版本次号为03的设备，若安全存储文件不存在则创建
     */
    private static void initialize() {
        DevInfo info = new DevInfo();
        String data = info.getVOSVersion();
        if (data == null) {
            return;
        }
        // The version must contain a '-' followed by a field with at least one '.'. Otherwise
        // indexing throws while the class is being loaded. For "X-1.03.2", the second dash field
        // is "1.03.2" and its second dot field is "03".
        String[] cpuDatas = data.split("-");
        String[] vsersion = cpuDatas[1].split("\\.");

        String versionData = vsersion[1];

        if (!versionData.equals("03")) {
            return;
        }
        // This zero-filled 5-byte buffer serves both as the probe read and as the initial content
        // written when the file is absent.
        byte[] outBuf = new byte[5];

        int iRet = PosManager.create().readFileFromSE(fileName, outBuf, 0, outBuf.length);
        // -59397: 文件不存在
        if (iRet == -59397) {
            PosManager.create().writeFileToSE(fileName, outBuf, 0, outBuf.length);
        }
    }

    /**
     * Open Prepare to find the card, this method must be called at the first to be able to find the card
     * 打开  准备寻卡, 此方法一定在第一个调用才能寻卡
     *
     * @param mCallback 寻卡回调
     * @return 结果
     */
    public int open(ContactlessCallback mCallback) {
        // The callback is stored before the module is opened, so it stays set even if opening
        // fails.
        this.mCallback = mCallback;
        int iRet = mPosManager.contactlessCardOpen();
        return iRet;
    }

    /**
     * Close, stopping a running search thread
     * 关闭  同时停止正在运行的寻卡线程
     *
     * @param mode 关闭模式
     * @return 结果
     */
    public int close(int mode) {
        // Clearing the flag only asks the thread to stop. It exits at its next loop check,
        // possibly after one more search call, and close does not wait for it.
        if ((mSearchCardThread != null) && mSearchCardThread.isRunFlag()) {
            mSearchCardThread.setRunFlag(false);
        }
        int iRet = mPosManager.contactlessCardClose(mode);
        return iRet;
    }

    public void setCallback(ContactlessCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Query Presence Query that has a non-contact card and return the card type, the card must be within the recognition range (generally the card near the
     * near-field POS machine is recognized)
     * 查询有无  查询有无非接卡,返回卡的类型,卡必须在识别的范围内（一般即将卡靠近非接POS机才能识别）
     *
     * @param mode 寻卡模式 SEARCH_CARD_MODE_*
     * @return 卡类型 CONTACTLESS_CARD_TYPE_*, 未知类型为 -1, 失败为负数
     */
    public int queryPresence(int mode) {
        if (mode < 0) {
            return -101;
        }

        Integer cardType = new Integer(0);
        // Polls once with flag and timeout 0. The switch then reads the character code placed in
        // cardType.
        int iRet = mPosManager.contactlessCardSearchTargetBegin(cardType, mode, 0, 0);
        // Only a positive result means a card was found. 'M' is always reported as MF1_S50, never
        // MF1_S70. A non-positive result is returned unchanged.
        if (iRet > 0) {
            iRet = -1;
            switch (cardType.intValue()) {
                case 'A':
                    iRet = CONTACTLESS_CARD_TYPE_A;
                    break;
                case 'B':
                    iRet = CONTACTLESS_CARD_TYPE_B;
                    break;
                case 'M':
                    iRet = CONTACTLESS_CARD_TYPE_MF1_S50;
                    break;
                case 'D':
                    iRet = CONTACTLESS_CARD_TYPE_IDCARD;
                    break;
                default:
                    iRet = -1;
                    break;
            }
        }
        return iRet;
    }

    /**
     * Start seeking contactless card, the result is delivered as an event; a callback must be set, otherwise CONTACTLESS_NO_CALLBACK is returned immediately
     * 开始寻卡 寻找非接卡,结果以事件方式通知,必须先设置回调,否则会立刻返回CONTACTLESS_NO_CALLBACK
     *
     * @param slotNum 未使用
     * @param mode 寻卡模式 SEARCH_CARD_MODE_*
     * @param flagSearchAll 搜索全部标志
     * @param timeOut 超时时间(毫秒)
     * @return 1 Success, 负数 Failed
     */
    public int searchTargetBegin(int slotNum, int mode, int flagSearchAll, int timeOut) {
        // The checks run in order: mode, then callback, then running thread. A negative mode gives
        // -101 before the callback is checked.
        if (mode < 0)
            return -101;
        if (mCallback == null)
            return CONTACTLESS_NO_CALLBACK;
        // Only one running search thread is allowed. A thread that has finished has runFlag false
        // and does not block a new search.
        if ((mSearchCardThread != null) && mSearchCardThread.isRunFlag()) {
            return CONTACTLESS_SEARCH_THREAD_ALREADY_START;
        }
        Integer v = new Integer(0);
        int iRet = mPosManager.contactlessCardSearchTargetBegin(v, mode, flagSearchAll, timeOut);
        if (iRet > 0) {
            int cardType;
            switch (v.intValue()) {
                case 'A':
                    cardType = CONTACTLESS_CARD_TYPE_A;
                    break;
                case 'B':
                    cardType = CONTACTLESS_CARD_TYPE_B;
                    break;
                case 'M':
                    cardType = CONTACTLESS_CARD_TYPE_MF1_S50;
                    break;
                case 'D':
                    cardType = CONTACTLESS_CARD_TYPE_IDCARD;
                    break;
                default:
                    cardType = -1;
                    break;
            }
            // Results are posted as events with the private codes INSERT=1, COLLISION=2 and
            // SEARCH_TIMEOUT=3. This class never calls mCallback itself; it only requires it to be
            // set.
            PosManager.postEventFromJava(PosManager.create(), CONTACTLESS_CARD_INSERT, cardType, 0, null);
            return 1;
        } else if ((iRet == -110) || (iRet == -114)) {
            return iRet;
        } else if (iRet == CONTACTLESS_COLLISION) {
            PosManager.postEventFromJava(PosManager.create(), CONTACTLESS_CARD_COLLISION, 0, 0, null);
            return 1;
        } else {
            // This is reached only when the first synchronous attempt neither found a card nor
            // collided nor returned -110/-114. The thread's timeout counts from its own start, so
            // the total wait is the first attempt plus timeOut.
            mSearchCardThread = new SearchCardThread(v, mode, flagSearchAll, timeOut);
            mSearchCardThread.start();
            return 1;
        }
    }

    /**
     * Stop Seek Stop seeking contactless Card
     * 停止寻卡 停止寻找非接卡
     *
     * @param ucSlotId 未使用
     * @return 1 Success, 负数 Failed
     */
    public int searchTargetEnd(int ucSlotId) {
        // The module search is ended first. A -110 or -114 result returns before the thread is
        // touched.
        int iRet = mPosManager.contactlessCardSearchTargetEnd(0);
        if ((iRet == -110) || (iRet == -114)) {
            return iRet;
        } else {
            if ((mSearchCardThread != null) && mSearchCardThread.isRunFlag()) {
                mSearchCardThread.setRunFlag(false);
                return 1;
            } else {
                // Returned when no thread is running, even though the module call above was
                // already made.
                return CONTACTLESS_NO_SEARCH_THREAD_TO_STOP;
            }

        }
    }

    /**
     * Make this card active
     * 让这张卡处于激活状态
     *
     * @param cardtype 卡类型
     * @param outBuf 响应数据, 可为null
     * @return 响应长度, 负数 Failed
     */
    public int attachTarget(int cardtype, byte[] outBuf) {
        byte[] lens = new byte[255];
        int iRet = mPosManager.contactlessCardAttachTarget(cardtype, lens);
        if (iRet < 0) {
            return iRet;
        } else {
            if (outBuf != null) {
                // A response longer than outBuf gives -101 and leaves outBuf untouched. A null
                // outBuf is allowed and only the length is returned.
                if (iRet > outBuf.length) {
                    return -101;
                }
                for (int i = 0; i < iRet; i++) {
                    outBuf[i] = lens[i];
                }
            }
            return iRet;
        }
    }

    /**
     * Make this card not active
     * 让这张卡处于不激活状态
     *
     * @param slotId
     * @return 结果
     */
    public int detachTarget(int slotId) {
        return mPosManager.contactlessCardDetachTarget(slotId);
    }

    /**
     * The APDU with this card exchange all command must pass a method, please refer to the ISO-7816APDU
     * 和这张卡交换的所有命令都必须通过此方法,请参考ISO-7816的APDU
     *
     * @param slotId
     * @param inBuf Command APDU
     * @param outBuf 响应数据
     * @return 响应长度, 负数 Failed
     */
    public int transmit(int slotId, byte[] inBuf, byte[] outBuf) {
        if ((inBuf == null) || (outBuf == null)) {
            return -101;
        }
        int iRet = 0;
        byte[] lens = new byte[1024];
        iRet = mPosManager.contactlessCardTransmit(slotId, inBuf, lens);
        if (iRet < 0) {
            return iRet;
        } else {
            // A response longer than outBuf gives -101 and leaves outBuf untouched. Responses go
            // through a 1024-byte temporary buffer.
            if (iRet > outBuf.length) {
                return -101;
            }
            for (int i = 0; i < iRet; i++) {
                outBuf[i] = lens[i];
            }
        }

        return iRet;
    }

    /**
     * The command to send to the card, please refer to the application specification for a particular card
     * 本命令用于向卡发送指令,具体请查阅相关卡片的应用规范
     *
     * @param inBuf  Command, such as 00BC 000005
     * @param outBuf 响应数据
     * @return number of bytes returned after the operation
     */
    public int transmitRawCommand(byte[] inBuf, byte[] outBuf) {
        // Passes the fixed slot value 0xA308, so transmit's null and buffer-length rules apply.
        return transmit(0xA308, inBuf, outBuf);
    }

    /**
     * Halt the card
     * 停某张卡
     */
    public int halt() {
        // Uses the same module call as searchTargetEnd but leaves any search thread running.
        return mPosManager.contactlessCardSearchTargetEnd(0);
    }

    private boolean checkAPDUFormate(byte[] apduBuf) {

        if (apduBuf.length < 4) {
            return false;
        }
        // A bare 4-byte header is accepted.
        if (apduBuf.length == 4) {
            return true;
        }

        // A present length byte of zero is rejected.
        if (apduBuf[4] == 0) {
            return false;
        }

        if (apduBuf.length == 5) {
            return true;
        }

        // Byte 4 is taken as the data length Lc. Total length must be Lc+5 (header, Lc and data)
        // or Lc+6 (one trailing byte). For example, Lc=3 allows 8 or 9 bytes.
        if ((apduBuf.length == (apduBuf[4] + 5)) || (apduBuf.length == (apduBuf[4] + 5 + 1))) {
            return true;
        }

        return false;

    }

    /**
     * Reset this card
     * 复位此卡
     *
     * @param mode   WARMRESET 热复位
     *               COLDRESET 冷复位
     * @param atrBuf0 The response data (仅热复位时填充)
     * @return 负数 Failed>0 Success returns the actual length received
     */
    public int reset(int mode, byte[] atrBuf0) {
        int iRet = 0;
        if ((mode == COLDRESET) || (mode == WARMRESET)) {
            byte[] atrBuf = new byte[300];
            iRet = mPosManager.contactlessCardReset(mode, atrBuf);
            // The ATR is copied only for a warm reset with a non-null buffer. A cold reset still
            // returns the length but copies nothing.
            if (iRet > 0 && mode == WARMRESET && atrBuf0 != null) {
                // If the buffer is too small, -101 is returned and nothing is copied.
                if (atrBuf0.length < iRet) {
                    return -101;
                }
                for (int i = 0; i < iRet; i++) {
                    atrBuf0[i] = atrBuf[i];
                }
            }
        } else {
            iRet = -101;
        }
        return iRet;
    }

    /**
     * Returns the card serial number
     * 返回卡的序列号
     *
     * @return 序列号, 失败返回null
     */
    public byte[] getSerialNo() {
        byte[] tmp = new byte[16];
        int iRet = 0;
        iRet = mPosManager.contactlessGetCardSerialNo(tmp);
        if (iRet > 0) {
            // tmp[0] holds the serial length and the serial follows it. If tmp[0] is 4, bytes 1..4
            // are returned. A length above 15 runs past tmp, and copyOfRange pads the result with
            // zeros.
            return Arrays.copyOfRange(tmp, 1, tmp[0] + 1);
        } else {
            return null;
        }
    }

    /**
     * Use this card standard card verification key (see the Mifare Classic specification)
     * 使用此卡的标准的卡验证密钥（卡的具体命令参阅Mifare 卡经典规范）
     *
     * @param block   Verification Block Location (0~63)
     * @param keyType 0 KEY A 1 KEY B
     * @param key     Password (6 bytes)
     * @return 结果
     */
    public int verifyKey(int block, int keyType, byte[] key) {
        // Block must be 0..63 and keyType 0 or 1, matching M1_CARD_KEY_TYPE_A/B. The key must be
        // exactly 6 bytes.
        if ((block < 0) || (block > 0x3f)) {
            return -101;
        }
        if ((keyType < 0) || (keyType > 1)) {
            return -101;
        }
        if (key == null || key.length != 6) {
            return -101;
        }
        return mPosManager.contactlessM1VerifyKey(block, keyType, key);
    }

    /**
     * Read a block (see the Mifare Classic specification)
     * 读取某一块的数据（卡的具体命令参阅Mifare 卡经典规范）
     *
     * @param block 块号 (0~63)
     * @param outBuf buffer with at least 16 bytes
     * @return 结果
     */

    public int readBlock(int block, byte[] outBuf) {
        if ((block < 0) || (block > 0x3f)) {
            return -101;
        }

        // At least 16 bytes are needed for one block.
        if ((outBuf == null) || (outBuf.length < 16)) {
            return -101;
        }
        return mPosManager.contactlessM1ReadBlock(block, outBuf);
    }

    /**
     * Write a block (see the Mifare Classic specification)
     * 写入某一块的数据（卡的具体命令参阅Mifare 卡经典块的规范）
     *
     * @param block 块号 (0~63)
     * @param inBuf buffer with at least 16 bytes
     * @return 结果
     */
    public int writeBlock(int block, byte[] inBuf) {
        if ((block < 0) || (block > 0x3f)) {
            return -101;
        }

        // At least 16 bytes are needed for one block.
        if ((inBuf == null) || (inBuf.length < 16)) {
            return -101;
        }
        return mPosManager.contactlessM1WriteBlock(block, inBuf);
    }

    /**
     * Add value to a value block (see the Mifare Classic specification)
     * 增加  某值 此方法可针对值块进行增值操作（卡的具体命令参阅Mifare 卡经典块的规范）
     *
     * @param block 值块号 (0~63)
     * @param mode  操作模式, 不能为负数
     * @param desc  Target block (0~63)
     * @return 结果
     */
    public int increaseValue(int block, int mode, int desc) {
        if ((block < 0) || (block > 0x3f)) {
            return -101;
        }

        // A negative mode and a target block outside 0..63 are both rejected.
        if ((mode < 0) || (desc < 0) || (desc > 0x3f)) {
            return -101;
        }
        // Mode 0 sends '>' in both increaseValue and decreaseValue, so the two methods behave the
        // same for mode 0. Any other mode is passed as the operand of '+'.
        if (mode == 0) {
            return mPosManager.contactlessM1Operate('>', block, mode, desc);
        } else {
            return mPosManager.contactlessM1Operate('+', block, mode, desc);
        }
    }

    /**
     * Subtract value from a value block (see the Mifare Classic specification)
     * 减少 此方法可针对值块进行减值操作（卡的具体命令参阅Mifare 卡经典块的规范）
     *
     * @param block 值块号 (0~63)
     * @param mode  操作模式, 不能为负数
     * @param desc  Target block (0~63)
     * @return 结果
     */
    public int decreaseValue(int block, int mode, int desc) {
        if ((block < 0) || (block > 0x3f)) {
            return -101;
        }

        if ((mode < 0) || (desc < 0) || (desc > 0x3f)) {
            return -101;
        }
        // Same mode-0 rule as increaseValue. A nonzero mode is passed as the operand of '-'.
        if (mode == 0) {
            return mPosManager.contactlessM1Operate('>', block, mode, desc);
        } else {
            return mPosManager.contactlessM1Operate('-', block, mode, desc);
        }
    }

    /**
     * Write Configuration
     * 写入配置  配置内容为 cfg 的字符串形式
     *
     * @param cfg 配置
     * @return 结果
     */
    public int writeConfig(RfCardConfig cfg) {
        // Serialised with toString() and encoded in the platform default charset. A null cfg
        // throws.
        String xml = cfg.toString();
        byte[] inBuf = xml.getBytes();
        return mPosManager.contactlessCardWriteConfig(inBuf);
    }

    /**
     * Read Configuration
     * 读取 配置
     *
     * @param timeOutMs
     * @param xml 输出数据
     * @return 结果
     */
    public int readConfig(int timeOutMs, byte[] xml) {
        int iRet = mPosManager.contactlessCardReadConfig(timeOutMs, xml);
        return iRet;
    }

    /**
     * Operating electromagnetic field strength
     * 操作电磁场强度
     *
     * @param ySet 操作模式
     * @param pValue 设置值
     * @param outPValue 获取值
     * @return 结果
     */
    public int fieldStrengthOperate(int ySet, Integer pValue, Integer outPValue) {
        return mPosManager.contactlessCardFieldStrengthOperate(ySet, pValue, outPValue);
    }

    /**
     * Check to see which polling card type the card is looking for
     * 查看轮训现在卡片正在寻找的是哪种类型的卡
     *
     * @return CHECK_POLLING_*, 其它值原样返回
     */
    public int checkPolling() {
        int result = mPosManager.contactlessCardCheckPolling();
        // 'A' and 'B' and two fixed result codes map to CHECK_POLLING_*. Every other value is
        // returned as is.
        switch (result) {
            case (int) 'A':
                return CHECK_POLLING_TYPE_A;
            case (int) 'B':
                return CHECK_POLLING_TYPE_B;
            case 1576075263:
                return CHECK_POLLING_NO_CARD;
            case 1559298047:
                return CHECK_POLLING_CONFLICT;
            default:
                return result;
        }
    }

    /**
     * Start looking for an EMV card
     * 开始寻找EMV 卡
     */
    public int startEMVPolling(int timeOutMs) {
        return mPosManager.contactlessCardStartEmvPolling(timeOutMs);
    }

    /**
     * Stop looking for an EMV card
     * 停止寻找EMV 卡
     */
    public int endEMVPolling() {
        return mPosManager.contactlessCardStopEmvPolling();
    }

    /**
     * 打开射频
     * @return 结果
     */
    public int twOpenField() {
        return mPosManager.contactlessCardOpenField();
    }

    /**
     * 关闭射频
     * @return 结果
     */
    public int twCloseField() {
        return mPosManager.contactlessCardCloseField();
    }

    /**
     * 请求type A 卡 卡片返回ATQA
     * @param ATQA 响应数据 长度2
     * @return 实际返回长度
     */
    public int twCardAReq(byte[] ATQA) {
        if (ATQA == null)
            return -101;

        // The buffer must be exactly 2 bytes.
        if (ATQA.length != 2)
            return -101;

        return mPosManager.contactlessCardAReq(ATQA);
    }

    /**
     * 唤醒type A 卡 卡片返回ATQA
     * @param ATQA 响应数据 长度2
     * @return 结果
     */
    public int twCardAWakeUp(byte[] ATQA) {
        if (ATQA == null)
            return -101;

        // The buffer must be exactly 2 bytes.
        if (ATQA.length != 2)
            return -101;

        return mPosManager.contactlessCardAWakeUp(ATQA);
    }

    /**
     * A卡防止冲突 UID
     * @param SAK SAK
     * @param len UID len
     * @return 结果
     */
    public int twCardAAnticollision(byte[] SAK, Integer len) {
        if (SAK == null)
            return -101;

        return mPosManager.contactlessCardAAnticollision(SAK, len);
    }

    /**
     * 请求A卡 ATS
     * @param cid : 0 不携带CID , 1 携带CID
     * @param ATS 响应数据
     * @return 结果
     */
    public int twCardARats(int cid, byte[] ATS) {
        // Only 0 (no CID) and 1 (with CID) are accepted.
        if (cid != 0 && cid != 1)
            return -101;

        if (ATS == null)
            return -101;

        return mPosManager.contactlessCardARats(cid, ATS);
    }

    /**
     * 终止当前APDU 交互
     * @return 结果
     */
    public int twCardAPause() {
        return mPosManager.contactlessCardAPause();
    }

    /**
     *  重置状态ACTIVE->IDLE
     * @return 结果
     */
    public int twCardADeselect() {
        return mPosManager.contactlessCardADeselect();
    }

    /**
     * 写入安全存储 (共5K字节)
     * @param offSet 偏移
     * @param data 数据
     * @param len 长度
     * @return 结果
     */
    public int twCardWriteSecurityMem(int offSet, byte[] data, int len) {
        if (offSet < 0)
            return -101;

        if (data == null)
            return -101;

        if (len > data.length)
            return -101;

        // Storage is 5120 bytes. With offSet 5000, len 120 is accepted and 121 is rejected.
        if ((offSet + len) > (5 * 1024))
            return -101;

        return mPosManager.writeFileToSE(fileName, data, offSet, len);
    }

    /**
     * 读取安全存储 (共5K字节)
     * @param offSet 偏移
     * @param data 输出数据
     * @param len 长度
     * @return 成功返回读取长度, 否则返回错误码
     */
    public int twCardReadSecurityMem(int offSet, byte[] data, int len) {
        if (offSet < 0)
            return -101;

        if (data == null)
            return -101;

        if (len > data.length)
            return -101;

        // Same 5120-byte bound as the write.
        if ((offSet + len) > (5 * 1024))
            return -101;

        int iRet = mPosManager.readFileFromSE(fileName, data, offSet, len);
        // A module result of 1 is turned into the requested length. Every other result is passed
        // through.
        if (iRet == 1) {
            iRet = len;
        }

        return iRet;
    }

    /**
     * M1 value-
     * M1卡数值-
     *
     * @param block 块号 (0~63)
     * @param value 数值
     * @return 结果
     */
    public int twCardM1Decrement(int block, int value) {
        if ((block < 0) || (block > 63))
            return -101;

        // A negative value is rejected, since the sign is carried by the '-' operation.
        if (value < 0)
            return -101;

        return mPosManager.contactlessCardMOperate('-', block, value);
    }

    /**
     * M1 value +
     * M1卡数值+
     *
     * @param block 块号 (0~63)
     * @param value 数值
     * @return 结果
     */
    public int twCardM1Increment(int block, int value) {
        if ((block < 0) || (block > 63))
            return -101;

        if (value < 0)
            return -101;

        return mPosManager.contactlessCardMOperate('+', block, value);
    }

    /**
     * M1 value restore
     * M1 值回退
     *
     * @param block 块号 (0~63)
     * @return 结果
     */
    public int twCardM1Restore(int block) {
        if ((block < 0) || (block > 63))
            return -101;

        // This operation takes no operand, so 0 is passed.
        return mPosManager.contactlessCardMOperate(0x62, block, 0);
    }

    /**
     * M1 numerical transmission
     * M1卡数值传送
     *
     * @param block 块号 (0~63)
     * @return 结果
     */
    public int twCardM1Transfer(int block) {
        if ((block < 0) || (block > 63))
            return -101;

        return mPosManager.contactlessCardMOperate(0x74, block, 0);
    }

    /**
     * 增值业务寻卡
     * @param cardMode
     * @param cardType
     * @param desc
     * @return 结果
     */
    public int vasSearchCard(int cardMode, Integer cardType, byte[] desc) {
        if (desc == null)
            return -101;

        return mPosManager.contactlessCardVasSearchCard(cardMode, cardType, desc);
    }

    /**
     * 获取卡信息
     * @param UID UID
     * @param ATQ ATQ
     * @param SAK SAK
     * @param ATS ATS
     * @return 结果 1：成功; <=0：失败;
     */
    public int getCardInfo(byte[] UID, byte[] ATQ, byte[] SAK, byte[] ATS) {
        if (UID == null || ATQ == null || SAK == null || ATS == null) {
            return -101;
        }

        // Only UID is length-checked. ATQ, SAK and ATS are passed with whatever size the caller
        // gives.
        if (UID.length != 4) { // 目前只支持4位UID
            return -101;
        }

        return mPosManager.contactlessCardGetCardInfo(UID, ATQ, SAK, ATS);
    }

    /**
     * send cmd to contactless, always returns 1
     * @param cmdType command type
     * @param subCmdType sub command type
     * @param comData set NULL
     * @return 1
     */
    public int sendControlCommand(int cmdType, int subCmdType, byte[] comData) {
        // All arguments are ignored.
        return 1;
    }

    /**
     * The actual non-contact card to find an interface
     * 真实的非接卡寻找接口
     */
    private class SearchCardThread extends Thread {
        private volatile boolean runFlag = true;
        private int mTimeOut_ms = 0;
        private int cardMode = 0;
        private int flagSearchAll = 0;
        private Integer cardType;

        public SearchCardThread(Integer cardType, int cardMode, int flagSearchAll, int timeOut) {
            mTimeOut_ms = timeOut;
            this.cardMode = cardMode;
            this.cardType = cardType;
            this.flagSearchAll = flagSearchAll;
        }

        public boolean isRunFlag() {
            return runFlag;
        }

        public void setRunFlag(boolean runFlag) {
            this.runFlag = runFlag;
        }

        @Override
        public void run() {
            // Thread.run without a Runnable does nothing, so this call has no effect on the loop.
            super.run();

            long startTM = System.currentTimeMillis();
            while (runFlag) {
                long costtime = System.currentTimeMillis() - startTM;
                // A timeOut of zero or less means there is no overall limit. Polling then runs
                // until a card is found, a collision is reported, or runFlag is cleared.
                if ((mTimeOut_ms > 0) && (costtime >= mTimeOut_ms)) {
                    PosManager.postEventFromJava(PosManager.create(), CONTACTLESS_CARD_SEARCH_TIMEOUT, 0, 0, null);
                    break;
                }
                // The same Integer is passed on every call. After a positive result, the switch
                // reads the character code left in it: 'A', 'B', 'M', 'D' map to
                // CONTACTLESS_CARD_TYPE_*, and anything else maps to -1.
                int iRet = mPosManager.contactlessCardSearchTargetBegin(cardType, cardMode, flagSearchAll, mTimeOut_ms);
                if (iRet > 0) {
                    int type = CONTACTLESS_CARD_TYPE_A;
                    switch (cardType.intValue()) {
                        case 'A':
                            type = CONTACTLESS_CARD_TYPE_A;
                            break;
                        case 'B':
                            type = CONTACTLESS_CARD_TYPE_B;
                            break;
                        case 'M':
                            type = CONTACTLESS_CARD_TYPE_MF1_S50;
                            break;
                        case 'D':
                            type = CONTACTLESS_CARD_TYPE_IDCARD;
                            break;
                        default:
                            type = -1;
                    }
                    PosManager.postEventFromJava(PosManager.create(), CONTACTLESS_CARD_INSERT, type, 0, null);
                    break;
                } else if (iRet == CONTACTLESS_COLLISION) {
                    PosManager.postEventFromJava(PosManager.create(), CONTACTLESS_CARD_COLLISION, 0, 0, null);
                    break;
                } else {
                    // A failed or empty attempt waits 50 ms before retrying. An interrupt only
                    // cuts this sleep short; the loop ends only when runFlag is cleared.
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The flag is cleared on every exit path. This lets searchTargetBegin start a new
            // thread once this one has finished.
            runFlag = false;

        }
    }

    public interface ContactlessCallback {

        public void onCardInsert(int cardType);

        public void onCollision();

        public void onSearchTimeOut();
    }
}
