/*
 * Forwards PIN pad work to a PosManager obtained once in the constructor: opening and closing the
 * pad, key selection and key injection, PIN block, MAC, DES/3DES, RSA and DUKPT operations. Most
 * methods check argument ranges and buffer lengths first and return a negative code, false or null
 * without calling the device when a check fails. Several calls share instance state: selectKey
 * sets the key-selection fields that close clears and that encryptString, calcMAC and calcBlock
 * read, and setPinLength records the lengths that calcPinBlock checks. calcPinBlock and
 * startPinInput store the card number (and startPinInput the work key) for a PasswordView listener
 * that computes the PIN block later, when the user confirms. The later methods write failure text
 * into strLastError, which getLastError returns.
 */
package cn.com.lornelix;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Declared final with only protected constructors, so instances can be created only from code in
 * this package.
 */
public final class Pinpad {

  //操作返回值定义
  public static final int PINPAD_CMD_RIGHT = 1;//操作正确
  /**
   * None of these device-level codes is returned by this class's own checks; they can reach a
   * caller only as results passed on unchanged from mPosManager.
   */
  public static final int PINPAD_NO_ACTION = -37632;//没有动作
  public static final int PINPAD_BUSY_DOING_INPUT = -37633;//设备正忙
  public static final int PINPAD_REFUSE_EXECUTE = -37634;//拒绝执行
  public static final int PINPAD_INPUT_TIMEOUT = -37635;//超时
  public static final int PINPAD_CANCEL_BY_USER = -37636;//解释：已经点击取消键，无法操作
  public static final int PINPAD_REPEAT_OPERATION = -37637;//重复操作
  public static final int PINPAD_PASSWORD_ERROR = -37638;//密码错误
  public static final int PINPAD_SERIAL_PORT_PARAMETER_UNREASONABLE = -37639;//串口参数不合理

  public static final int PINPAD_UPDATE_USER_KEY_ERROR = -37642;
  public static final int PINPAD_UPDATE_MASTER_KEY_NEW_KEY_ERROR = -37643;

  public static final int PINPAD_CLACULATE_MAC_ERROR = -37644;
  public static final int PINPAD_CLACULATE_BLOCK_ERROR = -37645;
  public static final int PINPAD_LOGIN_VERIFY_PASSWORD_A_ERROR = -37646;
  public static final int PINPAD_LOGIN_VERIFY_PASSWORD_B_ERROR = -37647;
  public static final int PINPAD_VERIFY_PASSWORD_A_BEFORE_UPDATE_ERROR = -37648;
  public static final int PINPAD_VERIFY_PASSWORD_B_BEFORE_UPDATE_ERROR = -37649;
  public static final int PINPAD_UPDATE_PASSWORD_A_FIRST_ERROR = -37650;
  public static final int PINPAD_UPDATE_PASSWORD_A_SECOND_ERROR = -37651;
  public static final int PINPAD_UPDATE_PASSWORD_B_FIRST_ERROR = -37652;
  public static final int PINPAD_UPDATE_PASSWORD_B_SECOND_ERROR = -37653;

  public static final int PINPAD_INJECT_FIRST_TLK_ERROR = -37654;
  public static final int PINPAD_INJECT_LAST_TLK_ERROR = -37655;
  public static final int PINPAD_INJECT_TLK_ERROR = -37656;
  public static final int PINPAD_INJECT_FIRST_TRK_ERROR = -37657;
  public static final int PINPAD_INJECT_LAST_TRK_ERROR = -37658;
  public static final int PINPAD_INJECT_TRK_ERROR = -37659;

  public static final int PIN_SET_SPACE_TIMEOUT_ERROR = -37668;
  public static final int PIN_SET_TOTAL_TIMEOUT_ERROR = -37669;

  public static final int PIN_END_INPUT_ERROR = -37670;

  public static final int PINPAD_OPEN_FROM_POS_ERROR = -37673;//其它程序正在操作密码键盘，请稍后
  public static final int PINPAD_CLOSE_FROM_POS_ERROR = -37676;//只有应用程序开启的密码键盘才能由应用程序关闭
  public static final int PINPAD_ORDER_ERROR = -37680; //操作顺序不正确
  public static final int PINPAD_READ_OLD_KEY_ERROR = -37682;//读取旧主密钥出错

  public static final int PINPAD_UPDATE_MASTER_KEY_OLD_KEY_ERROR = -37683;//更新主密钥时，旧主密钥出错
  public static final int PINPAD_CHOOSE_ENCRYPT_MODE_ERROR = -37686;
  public static final int PINPAD_KEY_INJECT_ERROR = -37687;
  public static final int PINPAD_ENCRYPT_ERROR = -37688;

  //自定义返回值定义
  public static final int PINPAD_OPEN_REPEAT_CALL_BETWEEN_APP = -111;
  public static final int PINPAD_CLOSE_NO_OPEN_BEFORE = -114;
  public static final int PINPAD_OPEN_REPEAT_CALL_IN_APP = -112;
  /**
   * Codes -600 to -606 come from argument checks in this class and are returned before the device
   * is called.
   */
  public static final int PINPAD_PUBLIC_ERROR = -600;
  public static final int PINPAD_CALLBACK_NULL = -601;
  public static final int PINPAD_SELECT_KEY_PARAMETER_ERROR = -602;//密钥设置错误
  public static final int PINPAD_ENCRYPT_STRING_PARAMETER_OVER_ERROR = -603;
  public static final int PINPAD_ENCRYPT_STRING_PARAMETER_NO_8_DOUBLE_ERROR = -604;
  public static final int PINPAD_MIN_LENGTH_ERROR = -605;
  public static final int PINPAD_MAX_LENGTH_ERROR = -606;

  //密钥类型
  public static final int KEY_TYPE_DUKPT = 0;
  public static final int KEY_TYPE_TDUKPT = 1;
  public static final int KEY_TYPE_MASTER = 2;
  public static final int KEY_TYPE_PUBLIC = 3;
  public static final int KEY_TYPE_FIX = 4;
  //算法定义
  public static final int ALGORITH_DES = 1;
  public static final int ALGORITH_3DES = 2;
  //最小密码位长度标志
  public static final int MIN_PIN_LENGTH_FLAG = 0;
  //最大密码位长度标志
  public static final int MAX_PIN_LENGTH_FLAG = 1;
  //MAC计算算法
  public static final int MACFLAG_X99 = 0;
  /**
   * calcMAC(byte[], int, byte[]) rejects any flag outside MACFLAG_X99 to MACFLAG_ECB.
   */
  public static final int MACFLAG_ECB = 1;
  //声音标志定义
  public static final int NO_VOICE_PROMPT = 0;
  /**
   * The four-argument calcPinBlock accepts only these two values and stores the choice in
   * flagSound for calcBlock.
   */
  public static final int VOICE_PROMPT = 1;

  //成员变量
  private byte[] ASCIICardNumber;//保存卡号
  private byte[] pinBlockBuffer;//用于保存pinblock
  /**
   * Each of these four fields starts at -1, which fails every range check, so encryptString and
   * calcMAC return PINPAD_SELECT_KEY_PARAMETER_ERROR until selectKey succeeds; close puts them
   * back to -1. UserKeyID is also overwritten by startPinInput.
   */
  private int TypeOfMasterKey = -1;
  private int MasterKeyID = -1;
  private int UserKeyID = -1;
  private int Algorith = -1;
  private int flagSound;
  /**
   * Both stay -1 until setPinLength records them; calcPinBlock rejects a negative value, so both
   * flags must have been set successfully before it is called.
   */
  private int MaxpinLength = -1;
  private int MinpinLength = -1;
  /**
   * Latest digit count reported by the keys or cancel callback of startPinInput; its confirm
   * callback treats a value of 0 or below as an empty PIN.
   */
  private int currectPwd = 0;
  /**
   * Overwritten by the failure paths of the later methods and never cleared when a call succeeds,
   * so getLastError may describe an earlier call.
   */
  private String strLastError = "there is no error before";
  /**
   * Null when the no-argument constructor was used; calcPinBlock then returns -101 and the
   * listener's Toast messages are skipped.
   */
  private Context context;
  /**
   * Set by setPinblockCallback and called from the listener that calcPinBlock builds.
   */
  private CUPPinInputListen PinCallback = null;
  /**
   * Kept so stopPinInput can cancel the view that startPinInput opened.
   */
  private PasswordView ICBCpasswordView;
  private PosManager mPosManager;

  /**
   * Each Pinpad gets its PosManager from PosManager.create(); every device call in this class
   * except validatePasswordAB goes through this reference.
   */
  protected Pinpad() {
    mPosManager = PosManager.create();
  }

  /**
   * Chains to this() first, so mPosManager is in place before the context is stored.
   */
  protected Pinpad(Context cxt) {
    this();
    this.context = cxt;
  }

  private int init(int moteType) {
    return mPosManager.pinpadInit(moteType);
  }

  /**
   * 打开密码键盘
   *
   * @return 成功返回1，失败返回负数
   */
  public int open() {
    return mPosManager.pinpadOpen();
  }

  /**
   * 关闭密码键盘
   *
   * @return 成功返回1，失败返回负数
   */
  public int close() {
    // The selection is reset before the device call and whatever close returns, so after close
    // encryptString and calcMAC fail until selectKey is called again.
    TypeOfMasterKey = -1;
    MasterKeyID = -1;
    UserKeyID = -1;
    Algorith = -1;
    return mPosManager.pinpadClose();
  }

  /**
   * 选择密钥
   *
   * @param TypeOfMasterKey 密钥类型<br>
   *                        KEY_TYPE_DUKPT<br>
   *                        KEY_TYPE_TDUKPT<br>
   *                        KEY_TYPE_MASTER<br>
   *                        KEY_TYPE_PUBLIC<br>
   *                        KEY_TYPE_FIX<br>
   * @param MasterKeyID     主密钥ID,范围1-10
   * @param UserKeyID       工作密钥ID,范围1-100<br>
   * @param algorith        算法<br>
   *                        ALGORITH_DES<br>
   *                        ALGORITH_3DES<br>
   * @return 成功返回1，失败返回负数
   * 设置密钥
   */
  @Deprecated
  public int selectKey(int TypeOfMasterKey, int MasterKeyID, int UserKeyID, int algorith) {

    //若参数有错直接返回
    if (TypeOfMasterKey < KEY_TYPE_DUKPT
        || TypeOfMasterKey > KEY_TYPE_FIX
        || MasterKeyID < 1
        || MasterKeyID > 10
        || UserKeyID < 1
        || UserKeyID > 100
        || algorith < ALGORITH_DES
        || algorith > ALGORITH_3DES) {
      // Returns before any field is assigned, so a rejected call keeps the earlier selection; for
      // example, selectKey(KEY_TYPE_MASTER, 11, 1, ALGORITH_DES) returns -602 and changes nothing.
      return PINPAD_SELECT_KEY_PARAMETER_ERROR;
    }

    // The selection is only kept in these fields; no device call is made, and it is passed to the
    // device later by encryptString, calcMAC and the PIN block calls.
    this.TypeOfMasterKey = TypeOfMasterKey;
    this.MasterKeyID = MasterKeyID;
    this.UserKeyID = UserKeyID;
    this.Algorith = algorith;

    return 1;
  }

  /**
   * 设置输密码的最小与最大长度
   *
   * @param length     密码长度，范围[4-12]
   * @param flagIsLows <br>
   *                   MIN_PIN_LENGTH_FLAG<br>
   *                   MAX_PIN_LENGTH_FLAG<br>
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int setPinLength(int length, int flagIsLows) {
    //判断参数是否有错
    if (flagIsLows < MIN_PIN_LENGTH_FLAG || flagIsLows > MAX_PIN_LENGTH_FLAG) {
      // A flag other than 0 or 1 is rejected before the length is looked at.
      return PINPAD_PUBLIC_ERROR;
    }
    //判断参数是否合理,如果合理，开始初始化；
    // 否则初始化失败，返回下列合理的值
    if (flagIsLows == MAX_PIN_LENGTH_FLAG && (length < 4 || length > 12)) {
      return PINPAD_MAX_LENGTH_ERROR;
    }
    if (flagIsLows == MIN_PIN_LENGTH_FLAG && (length < 4 || length > 12)) {
      return PINPAD_MIN_LENGTH_ERROR;
    }

    // The device is called only after the local checks pass, and a negative device result returns
    // before anything is recorded.
    int result = mPosManager.pinpadSetPinLength(length, flagIsLows);
    if (result < 0) {
      return result;
    }

    //记录最大与最小的pin
    if (flagIsLows == MAX_PIN_LENGTH_FLAG) {
      MaxpinLength = length;
    } else if (flagIsLows == MIN_PIN_LENGTH_FLAG) {
      MinpinLength = length;
    }
    //若成功返回1
    return result;

  }

  /**
   * 设置输密码的总时间
   *
   * @param time_millisecond 单位（ms）
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int setAllTimeout(int time_millisecond) {
    return mPosManager.pinpadSetAllTimeout(time_millisecond);
  }

  /**
   * 设置两次按键之间的时间间隔
   *
   * @param time_millisecond 单位（ms）
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int setSpaceTimeout(int time_millisecond) {
    return mPosManager.pinpadSetSpaceTimeout(time_millisecond);
  }

  /**
   * 获得密码键盘的数字资源
   *
   * @param numberResource 返回的十个数字按键的顺序，长度为10
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int getNumberResource(byte[] numberResource) {
    // The array must be exactly 10 bytes, one per digit key.
    if (numberResource == null || numberResource.length != 10) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadGetNumberResource(numberResource);
  }

  /**
   * 开始输入密码
   *
   * @param typeOfUI      UI类型,范围在0-1
   * @param AddressOfText UI显示的提示信息，长度为16
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int startInput(int typeOfUI, byte[] AddressOfText) {

    //若参数错直接返回错误
    if (typeOfUI < 0 || typeOfUI > 1 || AddressOfText == null || AddressOfText.length != 16) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadStartInput(typeOfUI, AddressOfText);
  }

  /**
   * 设置面板实体按键布局并开始输入
   *
   * @param KeyStyle 按键布局
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int setLayoutAndStartInput(byte KeyStyle) {
    return mPosManager.pinpadSetLayoutAndStartInput(KeyStyle);
  }

  /**
   * 终止输入密码
   *
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int endInput() {
    return mPosManager.pinpadEndInput();
  }

  /**
   * 获得密码输入状态
   *
   * @param pinpadStatus 状态数组，长度为9
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int getInputStatus(byte[] pinpadStatus) {
    // The status array must be exactly 9 bytes.
    if (pinpadStatus == null || pinpadStatus.length != 9) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadGetInputStatus(pinpadStatus);
  }

  /**
   * 在密码键盘上显示提示信息
   *
   * @param upFlag        显示标志
   * @param textForPrompt 提示信息
   * @param lineNumber    显示行号
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  private int showText(int upFlag, byte[] textForPrompt, int lineNumber) {
    return mPosManager.pinpadShowText(upFlag, textForPrompt, textForPrompt.length, lineNumber);
  }
  //以上为PINPAD的基本操作************************************************************************

  //以下为PINPAD的功能扩展操作*********************************************************************

  /**
   * 设置PIN回调接口
   *
   * @param cb 回调接口
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int setPinblockCallback(final CUPPinInputListen cb) {
    //若参数错直接返回错误
    if (cb == null) {
      return PINPAD_CALLBACK_NULL;
    }

    // Storing the callback is purely local; calcPinBlock returns PINPAD_CALLBACK_NULL if this has
    // not been called first.
    PinCallback = cb;
    return PINPAD_CMD_RIGHT;
  }

  /**
   * 用TMK加密字符串
   *
   * @param AddressOfStringSetSource 输入字符串，长度必须为8的倍数,最大为1024
   * @param AddressOfStringSetDest   输出字符串，长度不能小于输入字符串的长度
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int encryptString(byte[] AddressOfStringSetSource, byte[] AddressOfStringSetDest) {
    //若参数错直接返回错误
    if (AddressOfStringSetDest == null
        || AddressOfStringSetSource == null
        || AddressOfStringSetDest.length < AddressOfStringSetSource.length
        || TypeOfMasterKey < KEY_TYPE_DUKPT
        || TypeOfMasterKey > KEY_TYPE_FIX
        || MasterKeyID < 1
        || MasterKeyID > 10
        || UserKeyID < 1
        || UserKeyID > 100
        || Algorith < ALGORITH_DES
        || Algorith > ALGORITH_3DES) {
      return PINPAD_SELECT_KEY_PARAMETER_ERROR;
    }

    // The size limit is checked before the multiple-of-8 rule, so a 1025-byte input gives -603,
    // while 20 bytes or an empty array gives -604.
    if (AddressOfStringSetSource.length > 1024) {
      return PINPAD_ENCRYPT_STRING_PARAMETER_OVER_ERROR;
    }

    if (AddressOfStringSetSource.length % 8 != 0 || AddressOfStringSetSource.length == 0) {
      return PINPAD_ENCRYPT_STRING_PARAMETER_NO_8_DOUBLE_ERROR;
    }

    Integer get = new Integer("0");//必须调用new Integer("0")
    // The source length and the four stored key-selection fields are passed as they are; the
    // device result is returned unchanged.
    int result =
        mPosManager.pinpadEncryptString(
            AddressOfStringSetSource,
            AddressOfStringSetSource.length,
            AddressOfStringSetDest,
            get,
            TypeOfMasterKey,
            MasterKeyID,
            UserKeyID,
            Algorith);

    return result;
  }

  /**
   * 更新工作密钥
   *
   * @param MasterKeyID 主密钥ID
   * @param UserKeyID   工作密钥ID
   * @param AddOfKey    用主密钥加密的工作密钥
   * @return 成功返回1，失败返回负数
   */
  public int updateUserKey(int MasterKeyID, int UserKeyID, byte[] AddOfKey) {
    //若参数错直接返回错误
    if (MasterKeyID < 1
        || MasterKeyID > 10
        || UserKeyID < 1
        || UserKeyID > 100
        || AddOfKey == null
        || AddOfKey.length > 24) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadUpdateUserKey(MasterKeyID, UserKeyID, AddOfKey, AddOfKey.length);
  }

  /**
   * 更新主密钥
   *
   * @param MasterKeyID   主密钥ID
   * @param AddressOfKey  用原主密钥加密后的主密钥
   * @param AddressOfKey2 原主密钥
   * @return 成功返回1，失败返回负数
   */
  public int updateMasterKey(int MasterKeyID, byte[] AddressOfKey, byte[] AddressOfKey2) {
    //若参数错直接返回错误
    if (MasterKeyID < 1
        || MasterKeyID > 10
        || AddressOfKey == null
        || AddressOfKey.length > 24 ||
        AddressOfKey == AddressOfKey2
        || AddressOfKey2.length > 24) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadUpdateMasterKey(
        MasterKeyID, AddressOfKey, AddressOfKey.length, AddressOfKey2, AddressOfKey2.length);
  }

  /**
   * 计算PINBLOCK
   *
   * @param AddressOfTextUnion ASCII字符串卡号,长度为1-25，结果用PINBLOCKCALLBACK回调出来
   * @param AddressOfTextFirst 用于保存PINBLOCK的缓冲区
   * @param Timeout            输入密码的总超时时间（ms）
   * @param VoiceFlag          设置是否要有声音提示功能：详见 参数宏定义
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int calcPinBlock(byte[] AddressOfTextUnion, byte[] AddressOfTextFirst, int Timeout,
      int VoiceFlag) {
    //若参数错直接返回错误
    if (AddressOfTextUnion == null
        || AddressOfTextFirst == null
        || VoiceFlag < NO_VOICE_PROMPT
        || VoiceFlag > VOICE_PROMPT
        || AddressOfTextUnion.length > 25 ||
        AddressOfTextUnion.length < 1) {
      return PINPAD_PUBLIC_ERROR;
    }

    //设置后要去监控对应项返回的值，否则严重问题，否则得不到想要的值。
    int result = mPosManager.pinpadSetAllTimeout(Timeout);
    if (result != 1) {
      Log.d("pinpadSetAllTimeout", "ret:" + result);
      return result;
    }

    //按键间隔超时
    result = mPosManager.pinpadSetSpaceTimeout(60000);
    if (result != 1) {
      Log.d("pinpadSetSpaceTimeout", "ret:" + result);
      return result;
    }

    // Catches lengths that were never set and an inverted pair: with MaxpinLength 6 and
    // MinpinLength 8 this returns -606, and with MaxpinLength still -1 it also returns -606.
    if (MaxpinLength < 0 || MaxpinLength > 12 || MaxpinLength < MinpinLength) {
      return PINPAD_MAX_LENGTH_ERROR;
    }

    if (MinpinLength > 12 || MinpinLength < 0) {
      return PINPAD_MIN_LENGTH_ERROR;
    }

    if (PinCallback == null) {
      return PINPAD_CALLBACK_NULL;
    }

    // The listener bridges PasswordView events to PinCallback: confirm computes the PIN block into
    // a fresh 16-byte buffer through calcBlock and passes both the result code and the buffer on,
    // even when the code is negative.
    PasswordView.OnPasswordInputFinish OnPIN = new PasswordView.OnPasswordInputFinish() {
      public void confirm() {
        byte[] buffer = new byte[16];
        int result = calcBlock(buffer);
        PinCallback.confirm(result, buffer);
      }

      public void cancel(int length) {
        PinCallback.cancel(length);
      }

      public void keys(int length) {
        PinCallback.keys(length);
      }

      public void exit() {
        PinCallback.exit();
      }

      public void loseFouce() {
      }

      @Override
      public void endInputFail() {

      }

      // Timeout only shows a Toast when a context exists; PinCallback is not told.
      public void timeout() {
        if (context != null) {
          Toast.makeText(context, "密码键盘使用超时", Toast.LENGTH_LONG).show();
        }
      }

      public void seError() {

      }

      public void interceptEvent() {

      }

      // Init errors are likewise shown only as a Toast and not passed to PinCallback.
      public void initError(int errorType, int errorCode) {
        String err = "错误类型:" + errorType + "错误码:" + errorCode + "请返回";
        if (context != null) {
          Toast.makeText(context, err, Toast.LENGTH_LONG).show();
        }
      }

    };

    // Without a context no view can be built, so the call ends with -101 after the timeouts were
    // already set.
    if (context != null) {
      // The view is sized by MaxpinLength and gets no title; if it reports an error through
      // isNoError its own ret code is returned and no card number is stored.
      PasswordView mSecondPsdView = new PasswordView(context, MaxpinLength, OnPIN, null);
      if (!mSecondPsdView.isNoError) {
        return mSecondPsdView.ret;
      }

      // confirm later reads these fields through calcBlock, so a later calcPinBlock or
      // startPinInput call replaces the card number that a still-open input would use.
      this.ASCIICardNumber = AddressOfTextUnion;
      this.pinBlockBuffer = AddressOfTextFirst;
      this.flagSound = VoiceFlag;

      return 1;
    } else {
      return -101;
    }

  }

  /**
   * Builds the PIN block from the stored card number, the selectKey fields and flagSound; the
   * caller supplies a 16-byte buffer and receives the device code unchanged.
   */
  @Deprecated
  private int calcBlock(byte[] buffer) {
    int result = mPosManager.pinpadCalcPinBlock(
        ASCIICardNumber,
        ASCIICardNumber.length,
        buffer,
        buffer.length,
        UserKeyID,
        flagSound,
        TypeOfMasterKey, MasterKeyID, Algorith);
    return result;
  }

  /**
   * 计算PINBLOCK
   *
   * @param AddressOfTextUnion ASCII字符串卡号
   * @param AddressOfTextFirst 返回的密码的PINBLOCK,16字节
   * @deprecated
   */
  @Deprecated
  public int calcPinBlock(byte[] AddressOfTextUnion, byte[] AddressOfTextFirst, int voiceFlag) {

    // The output needs at least 16 bytes; unlike the four-argument form this one shows no view,
    // stores nothing and sends the key-selection fields to the device without range checks.
    if (AddressOfTextUnion == null || AddressOfTextFirst == null || AddressOfTextFirst.length < 16) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadCalcPinBlock(
        AddressOfTextUnion,
        AddressOfTextUnion.length,
        AddressOfTextFirst,
        AddressOfTextFirst.length,
        UserKeyID,
        voiceFlag,
        TypeOfMasterKey, MasterKeyID, Algorith);
  }

  /**
   * 计算MAC
   *
   * @param TotalLength        输入数据，长度不超过1024字节
   * @param FlagOfIntegrated   算法标志，0->X9.9算法,1->ECB算法
   * @param AddressOfTextUnion 返回计算的MAC，长度不小于8字节
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int calcMAC(byte[] TotalLength, int FlagOfIntegrated, byte[] AddressOfTextUnion) {
    //若参数有错直接返回错误
    if (AddressOfTextUnion == null
        || TotalLength == null
        || TypeOfMasterKey < KEY_TYPE_DUKPT
        || TypeOfMasterKey > KEY_TYPE_FIX
        || MasterKeyID < 1
        || MasterKeyID > 10
        || UserKeyID < 1
        || UserKeyID > 100
        || Algorith < ALGORITH_DES
        || Algorith > ALGORITH_3DES) {
      return PINPAD_SELECT_KEY_PARAMETER_ERROR;
    }

    // Input up to 1024 bytes, flag 0 or 1, and an output of at least 8 bytes; any other value
    // gives -600.
    if (TotalLength.length > 1024 ||
        FlagOfIntegrated < MACFLAG_X99 || FlagOfIntegrated > MACFLAG_ECB
        || AddressOfTextUnion.length < 8) {
      return PINPAD_PUBLIC_ERROR;
    }

    return mPosManager.pinpadCalcMac(
        TotalLength,
        TotalLength.length,
        FlagOfIntegrated,
        AddressOfTextUnion,
        AddressOfTextUnion.length,
        TypeOfMasterKey, MasterKeyID, UserKeyID, Algorith);
  }

  /**
   * 获得对PINPAD访问的权限（密码A）的权限
   *
   * @param AddressOfPasswordA A 密码
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int verifyPasswordA(byte[] AddressOfPasswordA) {
    // Selector 1 picks password A here and 2 picks password B in verifyPasswordB; the password
    // bytes go to the device unchecked.
    return mPosManager.pinpadVerifyPassword(1, AddressOfPasswordA);
  }

  /**
   * 获得对PINPAD访问的权限（B密码）的权限
   *
   * @param AddressOfPasswordB
   * @return 成功返回1，失败返回负数
   */
  @Deprecated
  public int verifyPasswordB(byte[] AddressOfPasswordB) {
    return mPosManager.pinpadVerifyPassword(2, AddressOfPasswordB);
  }

  /**
   * 验证密码A+X+B的权限
   *
   * @param PwdA    密码A
   * @param PwdALen 密码A的长度
   * @param PwdB    密码B
   * @param PwdBLen 密码B的长度
   * @return 成功返回1，失败返回负数
   * @deprecated
   */
  @Deprecated
  public int validatePasswordAB(byte[] PwdA, int PwdALen, byte[] PwdB, int PwdBLen) {
    // Throws instead of returning a code, and works through a separate PosManager.create() result
    // rather than mPosManager; the length arguments are passed as given and not compared with the
    // arrays.
    if (PwdA == null || PwdB == null) {
      throw new IllegalArgumentException("pwdA and PwdB should not be null");
    }
    PosManager pm = PosManager.create();
    return pm.pinpadValidatePasswordAB(PwdA, PwdALen, PwdB, PwdBLen);
  }

  /**
   * 更新密码A前，必须输入原密码A
   *
   * @param AddressOfPasswordAB PwdA
   * @return 成功返回1，失败返回负数
   * @deprecated
   */
  @Deprecated
  public int verifyPasswordBeforeUpdateA(byte[] AddressOfPasswordAB) {
    // Null throws NullPointerException; selector 1 is password A, and verifyPasswordBeforeUpdateB
    // uses 2 for B.
    if (AddressOfPasswordAB == null) {
      throw new NullPointerException("password should not be a null pointer!");
    }
    return mPosManager.pinpadVerifyPasswordBeforeUpdate(1, AddressOfPasswordAB);
  }

  /**
   * 更新密码B前，必须输入原密码B
   *
   * @param AddressOfPasswordAOrB PwdB
   * @deprecated
   */
  @Deprecated
  public int verifyPasswordBeforeUpdateB(byte[] AddressOfPasswordAOrB) {
    if (AddressOfPasswordAOrB == null) {
      throw new NullPointerException("password should not be a null pointer!");
    }
    return mPosManager.pinpadVerifyPasswordBeforeUpdate(2, AddressOfPasswordAOrB);
  }


  /**
   * 获得对PINPAD资源的访问
   *
   * @deprecated
   */
  @Deprecated
  protected int getResource(byte[] indata, Integer pintLength) {
    return mPosManager.pinpadGetResource(indata, pintLength);
  }

  /**
   * 注入第一个 TLK
   *
   * @param indata
   * @param pintLength
   * @deprecated
   */
  @Deprecated
  public int injectFirstTLK(byte[] indata, int pintLength) {

    if (indata == null) {
      throw new NullPointerException("firstTLK should not be a null pointer!");
    }

    // In pinpadInjectKey the first argument is 1 in the TLK methods and 2 in the TMK and TRK
    // methods; the second is 1 for the first part, 2 for the last part with check bytes, and 0 for
    // injectTLK and injectTRK.
    return mPosManager.pinpadInjectKey(1, 1, indata, pintLength, null);
  }

  /**
   * 注入第二个 TLK
   *
   * @param indata
   * @param pintLength
   * @param inputCheckBytes
   * @deprecated
   */
  @Deprecated
  public int injectLastTLK(byte[] indata, int pintLength, byte[] inputCheckBytes) {

    if (indata == null && inputCheckBytes == null) {
      throw new NullPointerException("lastTLK and kcv should not be a null pointer!");
    }

    return mPosManager.pinpadInjectKey(1, 2, indata, pintLength, inputCheckBytes);
  }

  /**
   * 注入第一个 TMK
   *
   * @param indata
   * @param pintLength
   * @deprecated
   */
  @Deprecated
  public int injectFirstTMK(byte[] indata, int pintLength) {
    if (indata == null) {
      throw new NullPointerException("firstTMK should not be a null pointer!");
    }

    return mPosManager.pinpadInjectKey(2, 1, indata, pintLength, null);
  }

  /**
   * 注入第二个 TMK
   *
   * @param encryptedKey
   * @param inputCheckBytes
   * @deprecated
   */
  @Deprecated
  public int injectLastTMK(byte[] encryptedKey, int pinLength, byte[] inputCheckBytes) {

    if (encryptedKey == null && inputCheckBytes == null) {
      throw new NullPointerException("lastTMK and kcv should not be a null pointer!");
    }
    return mPosManager.pinpadInjectKey(2, 2, encryptedKey, pinLength, inputCheckBytes);
  }

  /**
   * 将TLK密钥注入数据区域
   *
   * @deprecated
   */
  @Deprecated
  public int injectTLK() {
    // Sends selector 0 with no data and length 0.
    return mPosManager.pinpadInjectKey(1, 0, null, 0, null);
  }

  /**
   * 将TRK密钥注入数据区
   *
   * @deprecated
   */
  @Deprecated
  public int injectTRK() {
    // Uses the same first selector 2 as injectFirstTMK and injectLastTMK.
    return mPosManager.pinpadInjectKey(2, 0, null, 0, null);
  }

  /**
   * 更新密码A 1
   *
   * @param indata
   * @deprecated
   */
  @Deprecated
  public int updatePasswordA1(byte[] indata) {
    if (indata == null) {
      throw new NullPointerException("password should not be a null pointer!");
    }
    // pinpadUpdatePassword takes 1 or 2 for A or B, then 1 or 2 for the first or second step,
    // matching the four updatePassword methods.
    return mPosManager.pinpadUpdatePassword(1, 1, indata);
  }


  /**
   * 更新密码A 2
   *
   * @param indata
   * @deprecated
   */
  @Deprecated
  public int updatePasswordA2(byte[] indata) {
    if (indata == null) {
      throw new NullPointerException("password and kcv should not be a null pointer!");
    }
    return mPosManager.pinpadUpdatePassword(1, 2, indata);
  }

  /**
   * 更新密码B 1
   *
   * @param indata
   * @deprecated
   */
  @Deprecated
  public int updatePasswordB1(byte[] indata) {
    if (indata == null) {
      throw new NullPointerException("password should not be a null pointer!");
    }

    return mPosManager.pinpadUpdatePassword(2, 1, indata);
  }


  /**
   * 更新密码B 2
   *
   * @param indata
   * @deprecated
   */
  @Deprecated
  public int updatePasswordB2(byte[] indata) {
    if (indata == null) {
      throw new NullPointerException("password should not be a null pointer!");
    }
    return mPosManager.pinpadUpdatePassword(2, 2, indata);
  }

  @Deprecated
  public int injectTMKorTWK(byte[] keyData) {
    // The length is logged before the device call, so a null keyData throws NullPointerException
    // at this line.
    Log.d("keyData.length", "" + keyData.length);
    return mPosManager.pinpadInjectTMKorTWK(keyData, keyData.length);
  }
  //以下为调用银联接口

  /**
   * 密码键盘中是否存在对应的密钥
   *
   * @param type  密钥类型，取值范围为0-3
   * @param keyId 密钥ID，取值范围为1-65535。
   * @return 存在返回1，不存在返回-1，错误则返回-2
   */
  public int isKeyExist(int type, int keyId) {
    // Device results are folded into three values: 1 when the key exists, -1 only for device code
    // -4501, and -2 for every other result or bad argument, with a reason left in strLastError.
    if (type < 0 || type > 3) {
      strLastError = "isKeyExist:" + "keyType is error";
      return -2;
    }

    // keyId is accepted from 1 to 65535.
    if (keyId < 1 || keyId > 65535) {
      strLastError = "isKeyExist:" + "keyId is not in 1-100";
      return -2;
    }

    int ret = mPosManager.ICBCpinpadExistKey(type, keyId);
    Log.d("ICBCpinpadExistKey", "ret" + ret);
    // For example, a device result of -4520 returns -2, and getLastError then holds the matching
    // message.
    if (ret == 1) {
      return 1;
    } else if (ret == -4501) {
      return -1;
    } else if (ret == -4615) {
      strLastError = "isKeyExist:" + "密钥类型错误";
      return -2;
    } else if (ret == -4520) {
      strLastError = "isKeyExist:" + "设备触发";
      return -2;
    } else if (ret == -36877) {
      strLastError = "isKeyExist:" + "没有切换到工作模式";
      return -2;
    } else {
      strLastError = "isKeyExist:" + "通用错误码：" + ret;
      return -2;
    }
  }

  /**
   * 将明文的TEK(传输秘钥)注入密码键盘模块
   *
   * @param TEKIndex      TEK(传输秘钥)对应的索引 取值范围为1-100。
   * @param key           明文的TEK,长度为16或24字节。
   * @param AddressofKcv  TEK 的校验值。
   * @return 成功返回true，失败返回false
   */
  public boolean loadTEK(int TEKIndex, byte[] key, byte[] AddressofKcv) {
    if (TEKIndex < 1
        || TEKIndex > 100) {
      strLastError = "loadTEK:" + "keyId is not in 1-100";
      return false;
    }
    // && binds tighter than ||, so this rejects a null key or one whose length is neither 16 nor
    // 24.
    if (key == null || key.length != 24 && key.length != 16) {
      strLastError = "loadTEK:" + "key is null or key.lenght not in{16,24}";
      return false;
    }
    // The check value may be 0 to 4 bytes; only null or more than 4 bytes is rejected.
    if (AddressofKcv == null || AddressofKcv.length > 4) {
      strLastError = "loadTEK:" + "checkValue is null or checkValue.lenght over 4";
      return false;
    }
    // The check value is passed before the key bytes, with the key length last.
    int ret = mPosManager.ICBCpinpadInjectTEK(TEKIndex, AddressofKcv, key, key.length);
    Log.d("ICBCpinpadInjectTEK", "ret" + ret);
    // Any result other than 1 becomes false, with the device code kept in strLastError.
    if (ret == 1) {
      return true;
    } else {
      strLastError = "loadTEK:" + "通用错误码：" + ret;
      return false;
    }

  }


  /**
   * 将由TEK(传输密钥)加密的主密钥注入密码键盘模块
   *
   * @param TEKIndex      加密主密钥使用的TEK(传输密钥)索引,取值范围为1-100。
   * @param MKIndex       主密钥对应的索引，取值范围为1-100。
   * @param encryKey      由TEK(传输密钥)加密的主密钥。
   * @param AddressofKcv  主密钥的校验值。
   * @return 成功返回true，失败返回false
   */
  public boolean loadEncryptMainKey(int TEKIndex, int MKIndex, byte[] encryKey,
      byte[] AddressofKcv) {
    if (TEKIndex < 1
        || TEKIndex > 100) {
      strLastError = "loadEncryptMainKey:" + "tekId is not in 1-100";
      return false;
    }

    if (MKIndex < 1
        || MKIndex > 100) {
      strLastError = "loadEncryptMainKey:" + "keyId is not in 1-100";
      return false;
    }

    if (encryKey == null || encryKey.length != 24 && encryKey.length != 16) {
      strLastError = "loadEncryptMainKey:" + "key is null or key.lenght not in{16,24}";
      return false;
    }

    if (AddressofKcv == null || AddressofKcv.length > 4) {
      strLastError = "loadEncryptMainKey:" + "checkValue is null or checkValue.lenght over 4";
      return false;
    }
    // Same argument pattern as loadTEK, with the TEK index first and the master key index second.
    int ret = mPosManager
        .ICBCpinpadInjectEncryptMasterKey(TEKIndex, MKIndex, AddressofKcv, encryKey,
            encryKey.length);
    Log.d("ICBCInjectEncryptTMK", "ret" + ret);
    // Device result -36877 gets its own message; every other non-1 result gets the general one
    // with its code.
    if (ret == 1) {
      return true;
    } else if (ret == -36877) {
      strLastError = "loadEncryptMainKey:" + "没有切换到工作模式";
      return false;
    } else {
      strLastError = "loadEncryptMainKey:" + "通用错误码：" + ret;
      return false;
    }

  }


  /**
   * 将明文的主密钥注入密码键盘模块
   *
   * @param MKId           主密钥盘对应索引。
   * @param maintKey       明文的主密钥
   * @param AddressofKcv   主密钥的校验值
   * @return 成功返回true，失败返回false
   */
  public boolean loadMainKey(int MKId, byte[] maintKey, byte[] AddressofKcv) {
    if (MKId < 1
        || MKId > 100) {
      strLastError = "loadMainKey:" + "keyId is not in 1-100";
      return false;
    }

    if (maintKey == null || maintKey.length != 24 && maintKey.length != 16) {
      strLastError = "loadMainKey:" + "key is null or key.lenght not in{16,24}";
      return false;
    }

    if (AddressofKcv == null || AddressofKcv.length > 4) {
      strLastError = "loadMainKey:" + "checkValue is null or checkValue.lenght over 4";
      return false;
    }


    // Only the key length is passed; the check value goes in as the whole array.
    int ret = mPosManager.ICBCpinpadInjectMasterKey(MKId, AddressofKcv, maintKey, maintKey.length);
    Log.d("ICBCpinpadInjectTMK", "ret" + ret);
    if (ret == 1) {
      return true;
    } else if (ret == -36877) {
      strLastError = "loadMainKey:" + "没有切换到工作模式";
      return false;
    } else {
      strLastError = "loadMainKey:" + "通用错误码：" + ret;
      return false;
    }
  }


  /**
   * 将由TMK(主密钥)加密的工作密钥注入密码键盘模块
   *
   * @param workType      工作密钥类型，取值范围为1-3
   * @param MKIndex       TMK(主密钥)索引
   * @param WKIndex       工作密钥索引
   * @param encryKey      由TMK加密的工作密钥
   * @param AddressofKcv  工作密钥KCV校验值
   * @return 成功返回true，失败返回false
   */
  public Boolean loadWorkKey(int workType, int MKIndex, int WKIndex, byte[] encryKey,
      byte[] AddressofKcv) {
    // Returns a boxed Boolean; the work key type must be 1 to 3, and both indexes 1 to 100.
    if (workType < 1 || workType > 3) {
      strLastError = "loadWorkKey:" + "keyType is not in 1-3";
      return false;
    }

    if (MKIndex < 1
        || MKIndex > 100) {
      strLastError = "loadWorkKey:" + "mkId is not in 1-100";
      return false;
    }

    if (WKIndex < 1
        || WKIndex > 100) {
      strLastError = "loadWorkKey:" + "wkId is not in 1-100";
      return false;
    }

    if (encryKey == null || encryKey.length != 24 && encryKey.length != 16) {
      strLastError = "loadWorkKey:" + "key is null or key.lenght not in{16,24}";
      return false;
    }

    if (AddressofKcv == null || AddressofKcv.length > 4) {
      strLastError = "loadWorkKey:" + "checkValue is null or checkValue.lenght over 4";
      return false;
    }


    // The work key type comes first, then the master and work key indexes, then check value and
    // encrypted key.
    int ret =
        mPosManager.ICBCpinpadInjectTWK(workType, MKIndex, WKIndex, AddressofKcv, encryKey,
            encryKey.length);

    Log.d("ICBCpinpadInjectTWK", "ret" + ret);
    if (ret == 1) {
      return true;
    } else if (ret == -36877) {
      strLastError = "loadWorkKey:" + "没有切换到工作模式";
      return false;
    } else {
      strLastError = "loadWorkKey:" + "通用错误码：" + ret;
      return false;
    }

  }


  /**
   * 计算MAC值
   *
   * @param MKIndex 工作密钥的索引
   * @param data    需要计算MAC的数据，长度不超过1024字节。
   * @return MAC值
   */
  public byte[] calcMAC(int MKIndex, byte[] data) {

    if (MKIndex < 1
        || MKIndex > 100) {
      strLastError = "calcMAC:" + "keyId is not in 1-100";
      return null;
    }

    // Data of 0 to 1024 bytes is accepted; only null or longer input is refused.
    if (data == null || data.length > 1024) {
      strLastError = "calcMAC:" + "data is null or data.length over 1024";
      return null;
    }
    // The MAC always comes back in a new 8-byte array; on failure null is returned and the reason
    // is left for getLastError.
    byte[] bMac = new byte[8];
    int ret = mPosManager.ICBCpinpadCalcMAC(MKIndex, data, data.length, bMac);
    Log.d("ICBCpinpadCalcMAC", "ret" + ret);
    if (ret == 1) {
      return bMac;
    } else if (ret == -36877) {
      strLastError = "calcMAC:" + "没有切换到工作模式";
      return null;
    } else {
      strLastError = "calcMAC:" + "通用错误码：" + ret;
      return null;
    }
  }


  /**
   * DES加密磁道数据函数
   *
   * @param mode    模式，取值0-1。
   * @param workKey 数据加/解密的索引值。
   * @param data    用于加解密的数据，长度为8的倍数，不超过1024字节。
   * @return 加密/解密后的数据。
   */
  public byte[] encryptTrackData(int mode, int workKey, byte[] data) {

    if (mode < 0 || mode > 1) {
      strLastError = "encryptTrackData:" + "mode is not in 0-1";
      return null;
    }

    if (workKey < 1
        || workKey > 100) {
      strLastError = "encryptTrackData:" + "keyId is not in 1-100";
      return null;
    }

    // The data must be 8 to 1024 bytes and a multiple of 8, so 16 passes while 0, 12 or 1032 do
    // not.
    if (data == null || data.length > 1024 || (data.length % 8) != 0 || data.length == 0) {
      strLastError = "encryptTrackData:" + "track is null or data.length over 1024 or is not 8 times";
      return null;
    }

    // Scratch buffer of the maximum input size; the device writes the result here.
    byte[] encryptTrack = new byte[1024];
    Integer outLength = new Integer("0");
    int ret =
        mPosManager.ICBCpinpadEncryptTrackData(mode, workKey, data, data.length, encryptTrack,
            outLength);
    Log.d("encryptTrackData", "ret" + ret);
    if (ret == 1) {
      // The returned array is trimmed to outLength bytes of the 1024-byte scratch buffer.
      byte[] bDestBuf = new byte[outLength];
      System.arraycopy(encryptTrack, 0, bDestBuf, 0, outLength);
      return bDestBuf;
    } else if (ret == -36877) {
      strLastError = "encryptTrackData:" + "没有切换到工作模式";
      return null;
    } else {
      strLastError = "encryptTrackData:" + "通用错误码：" + ret;
      return null;
    }
  }


  /**
   * 密码输入函数
   *
   * @param workKey   工作密钥索引
   * @param aData     密码输入的参数
   *                  Boolean			isOnline;		    //是否联机
   *                  Integer			pinlimit;			//密码输入位数
   *                  Integer			timeout;	//超时时间（秒）
   *                  String			pwdTitle;	//提示信息
   *                  byte[]			pan;		//卡号
   * @param pinpadCbk 按键回调
   */
  @Deprecated
  public void startPinInput(final int workKey, final Bundle aData,
      final PinInputListetn pinpadCbk) {
    // Delegates with the context given at construction, which may be null.
    startPinInput(workKey, aData, pinpadCbk, context);
  }


  /**
   * 密码输入函数
   *
   * @param workKey   工作密钥索引
   * @param aData     密码输入的参数
   *                  Boolean			isOnline;		    //是否联机
   *                  Integer			pinlimit;			//密码输入位数
   *                  Integer			timeout;	//超时时间（秒）
   *                  String			pwdTitle;	//提示信息
   *                  byte[]			pan;		//卡号
   * @param pinpadCbk 按键回调
   * @param cxt       context
   */
  @Deprecated
  public void startPinInput(final int workKey, final Bundle aData,
      final PinInputListetn pinpadCbk, final Context cxt) {
    // Returns nothing, so each failure below is visible only through getLastError.
    if (aData == null) {
      strLastError = "startPinInput:" + "Bundle param is null";
      return;
    }

    Boolean isOnline = aData.getBoolean("isOnline", false);
    // Missing keys fall back to their defaults: pinlimit -1, timeout -1 and the title
    // "startPinInput"; a missing pan is null and fails the check below.
    byte[] pan = aData.getByteArray("pan");
    int limit = aData.getInt("pinlimit", -1);
    int timeout = aData.getInt("timeout", -1);
    String title = aData.getString("pwdTitle", "startPinInput");

    // Work key indexes 0 to 100 are accepted here.
    if (workKey < 0 || workKey > 100) {
      strLastError = "startPinInput:" + "keyId is not in 1-100";
      return;
    }

    // The card number may be up to 25 bytes; an empty array passes.
    if (pan == null || pan.length < 0 || pan.length > 25) {
      strLastError = "startPinInput:" + "number of card is error";
      return;
    }

    // -1 means "pinlimit" was absent, so 6 digits is used.
    if (limit == -1) {
      limit = 6;//默认密码长度为6
    }
    // Accepts 0 or 6 to 12: a limit of 4 is rejected, while 0 passes.
    if (!(limit == 0 || (limit >= 6 && limit <= 12))) {
      strLastError = "startPinInput:" + "pin length is no in{0,6,7,8,9,10,11,12}";
      return;
    }

    //关闭激活密码键盘
    mPosManager.pinpadClose();
    //激活密码键盘
    int ret = mPosManager.pinpadOpen();
    if (ret != 1) {
      strLastError = "startPinInput:" + "pin open error";
      return;
    }

    // Flag 0 sets the minimum and flag 1 the maximum, both to the same limit.
    ret = this.mPosManager.pinpadSetPinLength(limit, 0);
    if (ret != 1) {
      strLastError = "startPinInput:" + "pin set min pin length error";
      return;
    }

    ret = this.mPosManager.pinpadSetPinLength(limit, 1);
    if (ret != 1) {
      strLastError = "startPinInput:" + "pin set max pin length error";
      return;
    }

    // The callback is checked only after the pad was reopened and the lengths set, so a null
    // listener returns with the pad still open.
    if (pinpadCbk == null) {
      strLastError = "startPinInput:" + "pin listen is null";
      return;
    }

    // A Bundle without "timeout" keeps the default -1 and fails here.
    if (timeout < 0) {
      strLastError = "startPinInput:" + "pin timeout is can not less than zero ";
      return;
    }

    //设置后要去监控对应项返回的值，否则严重问题，否则得不到想要的值。
    ret = mPosManager.pinpadSetAllTimeout(timeout * 1000);
    if (ret != 1) {
      Log.d("pinpadSetAllTimeout", "ret:" + ret);
      strLastError = "startPinInput:" + "pin set timeout error";
      return;
    }

    // The gap between key presses is fixed at 30000 ms in this path.
    ret = mPosManager.pinpadSetSpaceTimeout(30000);
    if (ret != 1) {
      Log.d("pinpadSetSpaceTimeout", "ret:" + ret);
      strLastError = "startPinInput:" + "pin set space_timeout error";
      return;
    }

    // Reset before the view exists, so confirming with no key pressed reports an empty PIN.
    currectPwd = 0;
    PasswordView.OnPasswordInputFinish okListener =
        new PasswordView.OnPasswordInputFinish() {
          // Computes the block from UserKeyID and ASCIICardNumber stored below; success hands the
          // 16 bytes and the empty flag to onConfirm, any other code goes to onError, and the pad
          // is not closed here.
          @Override
          public void confirm() {
            boolean isEmpty = false;
            if (currectPwd <= 0) {
              isEmpty = true;
            }
            byte[] b = new byte[16];
            int ret = ICBCClaculteBlock(b);
            if (ret == 1) {
              pinpadCbk.onConfirm(b, isEmpty);
            } else {
              pinpadCbk.onError(ret);
            }
          }

          // Timeout, device error, lost focus and init error each record a reason and close the
          // pad without calling pinpadCbk.
          @Override
          public void timeout() {
            strLastError = "startPinInput:" + "总时间超时";
            mPosManager.pinpadClose();
          }

          @Override
          public void seError() {
            strLastError = "startPinInput:" + "密码键盘出现异常";
            mPosManager.pinpadClose();
          }

          @Override
          public void loseFouce() {
            strLastError = "startPinInput:" + "密码键盘失去焦点，被迫退出";
            mPosManager.pinpadClose();
          }

          @Override
          public void initError(int errorType, int errorCode) {
            strLastError =
                "startPinInput:" + "pinpad init error,errorType:" + errorType + ",errorCode"
                    + errorCode;
            mPosManager.pinpadClose();
          }

          @Override
          public void interceptEvent() {
          }

          // Exit tells the listener first and then closes the pad.
          @Override
          public void exit() {
            pinpadCbk.onCancel();
            mPosManager.pinpadClose();
          }

          // Deleting and typing both store the new length and report it through onInput.
          @Override
          public void cancel(int length) {
            currectPwd = length;
            pinpadCbk.onInput(currectPwd, 10);
          }

          @Override
          public void keys(int length) {
            currectPwd = length;
            pinpadCbk.onInput(currectPwd, 10);
          }

          @Override
          public void endInputFail() {

          }
        };

    // With a null context the pad has been reopened and configured but no view is shown and no
    // error text is set.
    if (cxt != null) {
      ICBCpasswordView = new PasswordView(cxt, limit, okListener, title);
      // A view that fails to start returns silently and leaves the pad open.
      if (!ICBCpasswordView.isNoError) {
        return;
      }

      // These are stored only once the view has started; UserKeyID replaces any selectKey value,
      // so later encryptString and calcMAC calls use this work key.
      this.ASCIICardNumber = pan;
      this.UserKeyID = workKey;

    }
  }

  /**
   * 计算PINBLOCK
   */
  @Deprecated
  private int ICBCClaculteBlock(byte[] buffer) {

    // Uses the UserKeyID and card number stored by startPinInput; the caller's buffer is 16 bytes.
    Log.d("ICBCClaculteBlock", "" + UserKeyID);

    int ret =
        mPosManager.ICBCpinpadCalcBlock(
            UserKeyID,
            ASCIICardNumber,
            ASCIICardNumber.length,
            buffer);
    // strLastError is written on every call, including success, so after a confirm getLastError
    // holds this text even when the block was computed.
    if (-36877 == ret) {
      strLastError = "startPinInput:" + "没有切换到工作模式";
    } else {
      strLastError = "startPinInput:" + "计算Block错误码" + ret;
    }
    return ret;
  }

  /**
   * 计算磁道密码校验字段
   *
   * @param workKeyId 磁道密码工作密钥索引
   */
  public byte[] calcBlock(int workKeyId, byte[] pan) {
    // Independent of the stored state: it uses only its arguments, returns the 16-byte block on
    // result 1, and returns null otherwise without setting error text.
    if (pan == null) {
      return null;
    }
    byte[] buffer = new byte[16];
    int ret =
        mPosManager.ICBCpinpadCalcBlock(
            workKeyId,
            pan,
            pan.length,
            buffer);
    if (ret == 1) {
      return buffer;
    } else {
      return null;
    }
  }

  /**
   * 取消密码键盘输入
   */
  public void stopPinInput() {
    // The view is cancelled only if it is still showing; in all three cases the pad is closed
    // afterwards.
    if (ICBCpasswordView != null) {
      if (ICBCpasswordView.isShowing()) {
        ICBCpasswordView.cancel();
      } else {
        strLastError = "stopPinInput:" + "startPinInput is not success before";
      }
    } else {
      strLastError = "stopPinInput:" + "startPinInput is not success before";
    }
    mPosManager.pinpadClose();
  }

  public String getLastError() {
    return strLastError;
  }

  /**
   * 格式化。
   */
  @Deprecated
  private boolean format() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      this.strLastError = "format:" + "is not allowed running in Main Thread";
      return false;
    }

    int ret = mPosManager.ICBCpinpadFormat();
    if (ret == 1) {
      return true;
    } else if (ret == -36877) {
      strLastError = "format:" + "没有切换到工作模式";
      return false;
    } else {
      strLastError = "format:" + "通用错误码：" + ret;
      return false;
    }
  }

  /**
   * 切换到工作模式.
   */
  @Deprecated
  private boolean switchToWorkMode()   //切换工作模式
  {
    int ret = mPosManager.ICBCpinpadSwitchToWorkMode();
    if (ret == 1) {
      return true;
    } else {
      strLastError = "switchToWorkMode:" + "通用错误码：" + ret;
      return false;
    }
  }


  /**
   * 密码键盘写入密钥
   *
   * @param type          密钥类型0：DUKPT_TYPE 1:TDUKPT_TYPE 2:MK_TYPE 3:PUBLIC_KEY_TYPE
   * @param keyId         密钥ID
   * @param algorithmType 密钥算法DES算法 3DES算法
   * @param key           密钥值，不超过24字节
   * @param checkMode     校验模式0 1
   * @param checkValue    密钥校验值，不超过128字节
   * @param indId         使用该密钥加密时会使用到
   * @return 参数错误返回-101，否则返回底层调用结果
   */
  public int writeKey(byte type, short keyId, byte algorithm, short indId, byte algorithmType,
      byte[] key, byte checkMode,
      byte[] checkValue) {

    // Key up to 24 bytes and check value up to 128; everything else goes to the device unchecked.
    if (key == null || checkValue == null) {
      return -101;
    }

    if (key.length > 24 || checkValue.length > 128) {
      return -101;
    }

    int result
        = mPosManager.pedWriteKey(type, keyId, algorithm, indId, algorithmType, key, checkMode,
        checkValue);

    return result;
  }

  /**
   * 密钥写入函数
   *
   * @param keyType   密钥类型 0：DKPT_TYPE，表示其参数是DKPT信息。 1:TDKPT_TYPE，表示是通过非对称密钥方式注入的DKPT密钥。
   * @param mkIndex   主密钥索引。
   * @param wkIndex   工作密钥索引。
   * @param key       要写入的密钥明文，不超过16字节
   * @param kcv       密钥校验值，不超过10字节。
   * @param checkMode 校验方式
   * @param algorType 写入的密钥的算法标识。
   * @return 参数错误返回-101，否则返回底层调用结果
   */
  public int writeTIK(byte keyType, byte mkIndex, byte wkIndex, byte[] key, byte[] kcv,
      byte checkMode, byte[] algorType) {

    // Key up to 16 bytes and KCV up to 10; algorType only needs to be non-null.
    if (key == null || kcv == null || algorType == null) {
      return -101;
    }

    if (key.length > 16 || kcv.length > 10) {
      return -101;
    }

    int result =
        mPosManager.pedWriteTIK(keyType, mkIndex, wkIndex, key, kcv, checkMode, algorType);

    return result;
  }

  /**
   * 获取密码键盘中的密码密钥密文
   *
   * @param mkIndex           主密钥索引。
   * @param wkIndex           工作密钥索引。
   * @param ascCardNum        卡号，不超过25字节
   * @param caculateBlockFlag 是否使用卡号计算pin block
   * @param ascSendPwd        密码数据缓冲区
   * @return 参数错误返回-101，否则返回底层调用结果
   */
  @Deprecated
  public int getPinBlock(short mkIndex, byte wkIndex, byte[] ascCardNum, byte caculateBlockFlag,
      byte[] ascSendPwd) {

    if (ascCardNum == null || ascSendPwd == null) {
      return -101;
    }

    if (ascCardNum.length > 25) {
      return -101;
    }

    // The card number is copied into a zero-filled 25-byte buffer, so a 16-digit number leaves
    // bytes 16 to 24 as zero.
    byte[] ascCardNumBufer = new byte[25];

    System.arraycopy(ascCardNum, 0, ascCardNumBufer, 0, ascCardNum.length);

    // A new four-byte zero array is passed on each call.
    int result =
        mPosManager.pedGetPinBlock(mkIndex, wkIndex, ascCardNumBufer, caculateBlockFlag,
            new byte[]{0, 0, 0, 0}, ascSendPwd);

    return result;
  }

  /**
   * 获取MAC
   *
   * @param MKIndex     主密钥索引
   * @param tran        输入数据明文，不超过1032字节
   * @param tranLength  数据长度
   * @param encryParam  参数，bit3置1前密钥对明文pTran进行异或。 bit4置1后，会在pTran的最前面补8个字节的引导字节0x00，置0则不补。
   * @param tranEncry   返回：获取MAC，不小于8字节
   * @return 大于0，成功；小于0，失败
   */
  public int getMAC(short MKIndex, byte[] tran, short tranLength, byte encryParam,
      byte[] tranEncry) {
    if (tran == null || tranEncry == null) {
      return -101;
    }

    // The array may hold up to 1032 bytes; tranLength is not compared with tran.length.
    if (tran.length > 1032 || tranEncry.length < 8) {
      return -101;
    }

    // The length goes low byte first: tranLength 300 (0x012C) becomes {0x2C, 0x01}.
    byte[] byTranLength = new byte[2];
    byTranLength[0] = (byte) (tranLength & 0x00FF);
    byTranLength[1] = (byte) ((tranLength >> 8) & 0x00FF);

    int result = mPosManager.pedCalcMAC(MKIndex, tran, byTranLength, encryParam, tranEncry);
    return result;
  }

  /**
   * 执行DES/3DES运算
   *
   * @param mkIndex       主密钥索引。
   * @param encrypttran   要做DES计算的输入数据，长度为8的倍数，不超过1024字节
   * @param algorithm     算法标识 0：加密 1：解密
   * @param decryptencry  返回的DES计算结果，长度与输入数据一致
   * @return 大于0，成功 小于0，失败
   */
  public int DESandTDES(short mkIndex, byte[] encrypttran,
      byte algorithm, byte[] decryptencry) {

    if (encrypttran == null || decryptencry == null) {
      return -101;
    }

    // Input and output must be the same length, at most 1024 and a multiple of 8; an empty pair
    // also passes these checks.
    if (encrypttran.length > 1024 || (encrypttran.length % 8) != 0
        || encrypttran.length != decryptencry.length) {
      return -101;
    }

    // Same low-byte-first encoding as getMAC: 1024 becomes {0x00, 0x04}.
    byte[] byTranLength = new byte[2];
    byTranLength[0] = (byte) (encrypttran.length & 0x00FF);
    byTranLength[1] = (byte) ((encrypttran.length >> 8) & 0x00FF);

    int result = mPosManager.pedDESandTDES(mkIndex, encrypttran, byTranLength, algorithm,
        decryptencry);

    return result;
  }

  /**
   * 获取密码键盘中的密码密钥密文，以及使用DUKPT密钥加密返回KSN的功能
   *
   * @param mkType
   * @param keyIndex
   * @param ascCardNum
   * @param caculateBlockFlag
   * @param ksn
   * @param encryPwd
   *
   * @return 参数错误返回-101，否则返回底层调用结果
   */
  @Deprecated
  public int getPinDukpt(byte mkType, byte keyIndex, byte[] ascCardNum, byte caculateBlockFlag,
      byte[] ksn, byte[] encryPwd) {

    if (ascCardNum == null || ksn == null || encryPwd == null) {
      return -101;
    }

    // The key index occupies the low byte and the high byte is 0.
    byte[] byKeyIndex = new byte[2];

    byKeyIndex[0] = keyIndex;
    byKeyIndex[1] = 0;

    // As in getPinBlock, the card number is placed in a zero-filled 25-byte buffer.
    byte[] ascCardNumBufer = new byte[25];

    System.arraycopy(ascCardNum, 0, ascCardNumBufer, 0, ascCardNum.length);

    int result =
        mPosManager.pedGetPinDukpt(mkType, byKeyIndex, ascCardNumBufer, caculateBlockFlag,
            new byte[]{0, 0, 0, 0}, ksn, encryPwd);

    return result;
  }

  /**
   * 使用DUKPT密钥加密返回KSN的功能
   *
   * @param mkType   密钥类型：仅支持：DUKPT_MAIN_KEY_TYPE和TDUKPT_MAIN_KEY_TYPE两种类型。
   * @param keyIndex DUKPT密钥的索引值。
   * @param pan      PAN数据。
   * @param pin      密码数据明文，长度不超过24。
   * @param ksn      返回的KSN值。长度为8字节。
   * @param encPin   返回的密码密文数据。长度为10字节。
   * @return 用户密码的长度，如果返回值为负数，则操作失败。
   */
  public int getPinDukptEx(byte mkType, byte keyIndex, String pan, String pin, byte[] ksn,
      byte[] encPin) {

    if (pan == null
        || pin == null
        || ksn == null
        || encPin == null) {
      return -101;
    }
    // The card number must be non-empty and the PIN 1 to 24 characters.
    if (pan.length() == 0
        || pin.length() == 0
        || pin.length() > 24) {
      return -101;
    }

    // KSN must be exactly 8 bytes and encPin exactly 10.
    if (ksn.length != 8 || encPin.length != 10) {
      return -101;
    }

    // The card number length goes to the device as a single byte.
    byte panLen = (byte) pan.length();
    byte[] panArray = string2ByteArray(pan);
    if (panArray == null) {
      return -101;
    }
    byte[] pinArray = string2ByteArray(pin);
    if (pinArray == null) {
      return -101;
    }

    // The PIN is copied into a zero-filled 24-byte buffer, so "1234" becomes four bytes followed
    // by 20 zeros.
    byte[] pin1Array = new byte[24];
    System.arraycopy(pinArray, 0, pin1Array, 0, pinArray.length);

    int result =
        mPosManager.pedGetPinDukptEx(mkType, keyIndex, panLen, panArray, pin1Array, ksn, encPin);

    return result;
  }

  /**
   * Keeps only the low 8 bits of each char: 'A' (0x41) becomes 0x41, while a char above 0xFF loses
   * its high bits, for example U+20AC becomes 0xAC. Returns null for a null or empty string.
   */
  private byte[] string2ByteArray(String str) {
    if (str == null || str.length() == 0) {
      return null;
    }

    byte[] b = new byte[str.length()];

    for (int i = 0; i < str.length(); i++) {
      b[i] = (byte) str.charAt(i);
    }

    return b;
  }

  /**
   * 使用DUKPT密钥计算MAC
   *
   * @param mkType    密钥类型：仅支持：DUKPT_MAIN_KEY_TYPE和TDUKPT_MAIN_KEY_TYPE两种类型。
   * @param data      输入的数据，不超过255字节。
   * @param dataFlag  标志参数0x01：加密异或，表示对输入的数据使用上次的MAC进行异或。
   *                  0x00：不执行异或操作。 0x80：进行加密异或，并且更新KSN。 0x00：不更新KSN。
   * @param mac       返回的MAC计算结果，不小于8字节。
   * @param ksnAndMac 当dataFlag=0x80时有效，KSN的MAC数据。数据最小为10字节。
   * @return 参数错误返回-101，否则返回底层调用结果
   */
  public int getMacDukpt(byte mkType, byte[] data, byte dataFlag, byte[] mac,
      byte[] ksnAndMac) {

    if (data == null || mac == null || ksnAndMac == null) {
      return -101;
    }
    // Data up to 255 bytes so its length fits in one byte; mac needs at least 8 bytes and
    // ksnAndMac at least 10.
    if (data.length > 255) {
      return -101;
    }

    if (mac.length < 8 || ksnAndMac.length < 10) {
      return -101;
    }

    // The cast keeps the bit pattern: a length of 200 is stored as the signed byte -56 (0xC8).
    byte dataLen = (byte) (data.length & 0x00FF);

    int result =
        mPosManager.pedGetMacDukpt(mkType, data, dataLen, dataFlag, mac, ksnAndMac);

    return result;
  }

  /**
   * 脱机加密PIN命令
   *
   * @param keyIndex     密钥索引
   * @param inputInfo    密码输入控制信息
   * @param timeout      等待用户执行的最大超时时间
   * @param ps           明文密码，不超过256字节
   * @param pubkeyMod    RSA公钥模数，不超过4字节
   * @param pubkeyExp    RSA公钥指数
   * @param pubkeyLen    RSA公钥长度
   * @param pan          卡号，不超过8字节
   * @param randomNum    随机数
   * @param randomNumLen 数据缓冲区，不小于2字节
   * @return 密码长度，如果返回值为负数，则操作失败。
   */
  public int OffLineEncPin(byte keyIndex, byte inputInfo, int timeout, byte[] ps, byte[] pubkeyMod,
      int pubkeyExp, byte pubkeyLen, byte[] pan, byte randomNum, byte[] randomNumLen) {

    if (ps == null || pubkeyMod == null || pan == null || randomNumLen == null) {
      return -101;
    }

    // Plain PIN up to 256 bytes, modulus up to 4, card number up to 8, and the output buffer at
    // least 2 bytes.
    if (ps.length > 256 || pubkeyMod.length > 4 || pan.length > 8 || randomNumLen.length < 2) {
      return -101;
    }

    // The input control byte goes first and the second byte is 0.
    byte[] byInputInfo = new byte[2];

    byInputInfo[0] = inputInfo;
    byInputInfo[1] = 0;

    int result =
        mPosManager.pedOffLineEncPin(keyIndex, byInputInfo, timeout, ps, pubkeyMod, pubkeyExp,
            pubkeyLen, pan, randomNum, new byte[]{0, 0, 0, 0}, randomNumLen);

    return result;
  }

  /**
   * 脱机明文PIN命令
   *
   * @param keyIndex    密钥索引
   * @param inputInfo   密码输入控制信息
   * @param inputLenght 密码允许输入的长度
   * @param ps          明文密码缓冲区，不小于2字节
   * @return 密码长度，如果返回值为负数，则操作失败。
   */
  public int OffLinePlainPin(byte keyIndex, byte inputInfo, byte inputLenght, byte[] ps) {

    if (ps == null) {
      return -101;
    }
    if (ps.length < 2) {
      return -101;
    }
    // Same two-byte layout as in OffLineEncPin, followed by a new four-byte zero array.
    byte[] byInputInfo = new byte[2];

    byInputInfo[0] = inputInfo;
    byInputInfo[1] = 0;

    int result = mPosManager.pedOffLinePlainPin(keyIndex, byInputInfo, inputLenght,
        new byte[]{0, 0, 0, 0}, ps);

    return result;
  }

  /**
   * 读取指定密钥的校验值
   *
   * @param keyType  待读取校验值的密钥类型。 0：DUKPT_TYPE。 1：TDUKPT_TYPE。 2：MK_TYPE。
   * @param indexAdd 主密钥索引。
   * @param KcvData  返回的密钥校验值，长度为128字节。
   * @return 大于0，成功 小于0，失败
   */
  public int getKcv(byte keyType, short indexAdd, byte[] KcvData) {

    // The KCV buffer must be exactly 128 bytes.
    if ((KcvData == null) || (KcvData.length != 128)) {
      return -101;
    }

    int result = mPosManager.pedGetKcv(keyType, indexAdd, KcvData);

    return result;
  }

  /**
   * 指定写入密钥版本环境下写入密钥函数
   *
   * @param mkIndex  主密钥索引。
   * @param mkType   写入的密钥类型
   * @param wkIndex  工作密钥索引。
   * @param keyLen   密钥的长度
   * @param tag      密钥数据。
   * @return 大于0，成功 小于0，失败
   */
  public int writeKeyVar(byte mkIndex, short mkType, short wkIndex, byte keyLen, byte[] tag) {

    int result;

    if (tag == null) {
      return -101;
    }

    // A new zero-filled 24-byte buffer is passed alongside the tag; keyLen is not compared with
    // tag.length.
    byte[] byTmpKey = new byte[24];

    result = mPosManager.pedWriteKeyVar(mkIndex, mkType, wkIndex, byTmpKey, keyLen, tag);

    return result;
  }

  /**
   * 读取模块版本信息
   *
   * @param dataBuffer 返回的版本信息，长度不小于16字节
   * @return 大于0，成功 小于0，失败
   */
  public int getVer(byte[] dataBuffer) {

    if (dataBuffer == null) {
      return -101;
    }

    // The caller's buffer must hold at least 16 bytes.
    if (dataBuffer.length < 16) {
      return -101;
    }

    int result = mPosManager.pedGetVer(dataBuffer);

    return result;
  }

  /**
   * 设置密钥加密标签
   *
   * @param keyTag 密钥加密标签 固定8个字节
   * @return 大于0，成功 小于0，失败
   */
  public int setKeyTag(byte[] keyTag) {

    if (keyTag == null) {
      return -101;
    }

    // The tag must be exactly 8 bytes.
    if (keyTag.length != 8) {
      return -101;
    }

    int result = mPosManager.pedSetKeyTag(keyTag);

    return result;
  }


  /**
   * 将RSA公钥写入密码模块
   */
  public int writeRSAKeyEx(int keyIndex, int modulLen, byte[] modul, int expoLen, byte[] expo,
      byte[] kcv) {
    if (keyIndex < 1 || keyIndex > 10) {
      return -101;
    }

    if (modul == null || expo == null || kcv == null) {
      return -101;
    }

    // The declared lengths must equal the array lengths, and the KCV must be exactly 128 bytes.
    if (modul.length != modulLen || expo.length != expoLen) {
      return -101;
    }

    if (kcv.length != 128) {
      return -101;
    }

    // Modulus and exponent are limited to 256 bytes each.
    if ((modulLen > 256) || (expoLen > 256)) {
      return -101;
    }

    // Both are copied into zero-filled 512-byte buffers, so a 256-byte modulus leaves bytes 256 to
    // 511 as zero.
    byte[] bytModul = new byte[512];
    byte[] bytExpo = new byte[512];
    System.arraycopy(modul, 0, bytModul, 0, modul.length);
    System.arraycopy(expo, 0, bytExpo, 0, expo.length);

    int result = mPosManager.pedWriteRSAKey(keyIndex, modulLen, bytModul, expoLen, bytExpo, kcv);

    return result;
  }

  /**
   * RSA运算
   *
   * @param keyIndex
   * @param dataLen
   * @param indata
   * @param kcv
   * @param outdata
   *
   * @return <=0：操作失败。 >0：执行成功
   */
  public int calcRSAEx(int keyIndex, int dataLen, byte[] indata, byte[] kcv, byte[] outdata) {

    if (keyIndex < 1 || keyIndex > 10) {
      return -101;
    }

    if (indata == null || kcv == null || outdata == null) {
      return -101;
    }

    // dataLen must equal indata.length and stay at or below 256, and the output must be exactly
    // 128 bytes.
    if (dataLen != indata.length) {
      return -101;
    }

    if (outdata.length != 128) {
      return -101;
    }

    if (dataLen > 256) {
      return -101;
    }

    int result = mPosManager.pedCalcRSA(keyIndex, dataLen, indata, kcv, outdata);

    return result;
  }

  /**
   * 使用调用者指定密钥索引值进行运算
   *
   * @param mkIndex     指定的主密钥编号
   * @param wkIndex     指定的工作密钥编号
   * @param ksn
   * @param encdata
   * @param algorithm   算法标识 0：加密  1：解密
   * @param respData    返回的计算结果。
   * @param respDataKsn 返回的KSN值。
   * @return 大于0，成功
   * 小于0，失败
   */
  public int calcDesDukpt(byte mkIndex, byte wkIndex, byte[] ksn, byte[] encdata, byte algorithm,
      byte[] respData, byte[] respDataKsn) {

    int result;

    if (ksn == null || encdata == null || respData == null || respDataKsn == null) {
      return -101;
    }

    // KSN exactly 8 bytes and data up to 255 bytes; the result array must match the input length
    // and the KSN output must hold at least 10 bytes.
    if ((ksn.length != 8) || (encdata.length > 255)) {
      return -101;
    }

    if (respData.length != encdata.length) {
      return -101;
    }

    if (respDataKsn.length < 10) {
      return -101;
    }

    // The length is narrowed to one byte; values from 128 to 255 keep their bit pattern but read
    // as negative in Java.
    byte encdataLen = (byte) (encdata.length & 0x00FF);
    result =
        mPosManager.pedcalcDesDukpt(mkIndex, wkIndex, ksn, encdataLen, encdata, algorithm, respData,
            respDataKsn);

    return result;
  }

  /**
   * 读取DUKPT密钥的KSN数据 只读取但不更新密钥内容。
   *
   * @param keyIndex DUKPT密钥索引值
   * @param ksn      返回的密钥的KSN数据
   * @return 大于0，成功
   */
  public int getDukptKSN(byte keyIndex, byte[] ksn) {

    // Only null is refused; the KSN buffer length is not checked here.
    if (ksn == null) {
      return -101;
    }

    int result;
    result = mPosManager.pedGetDukptKSN(keyIndex, ksn);

    return result;
  }

  /**
   * 更新DUKPT密钥的KSN数据 只更新不获取密钥内容。
   *
   * @param keyIndex DUKPT密钥索引值
   * @return 大于0，成功
   */
  public int dukptIncKSN(byte keyIndex) {
    int result;
    result = mPosManager.pedDukptIncKSN(keyIndex);

    return result;
  }

  /**
   * 主密钥写入函数
   *
   * @param mkIndex   主密钥索引。
   * @param mkType    密钥类型 0：DESKEY。 1：RSA私钥。 2：RSA公钥。
   * @param mk        要写入的主密钥明文，不超过24字节。
   * @param checkMode 校验方式 0：不需要校验。 1：采用SHA-1算法校验主密钥。 2：采用KCV算法校验密钥。
   * @param checkVal  密钥校验值，不超过128字节。
   * @param algorType 写入的密钥的算法标识，1-DES算法，2-3DES算法。
   * @param destIndex 写入数据区的主密钥索引。
   * @return 大于0，成功
   */
  public int writeMK(short mkIndex, byte mkType, byte[] mk, byte checkMode, byte[] checkVal,
      byte algorType, short destIndex) {

    if (mk == null || checkVal == null) {
      return -101;
    }

    // Master key up to 24 bytes and check value up to 128.
    if (mk.length > 24 || checkVal.length > 128) {
      return -101;
    }

    int result =
        mPosManager.pedWriteMK(mkIndex, mkType, mk, checkMode, checkVal, algorType, destIndex);

    return result;
  }

  /**
   * 工作密钥写入函数
   *
   * @param mkIndex   指定的主密钥编号。
   * @param wkType    密钥类型 0：PIN工作密钥。 1：DES工作密钥。 2：MAC工作密钥。
   * @param wk        要写入的工作密钥明文，不超过24字节。
   * @param checkMode 校验方式 0：不需要校验。 1：采用SHA-1算法校验工作密钥。 2：采用KCV算法校验工作密钥。
   * @param checkVal  密钥校验值，不超过128字节。
   * @param algorType 写入的密钥的算法标识，1-DES算法，2-3DES算法。
   * @param destIndex 写入数据区的主密钥索引。
   * @return 大于0，成功 小于0，失败
   */
  public int writeWK(short mkIndex, byte wkType, byte[] wk, byte checkMode, byte[] checkVal,
      byte algorType, short destIndex) {

    if (wk == null || checkVal == null) {
      return -101;
    }

    // Same limits as writeMK: key up to 24 bytes and check value up to 128.
    if (wk.length > 24 || checkVal.length > 128) {
      return -101;
    }

    int result =
        mPosManager.pedWriteWK(mkIndex, wkType, wk, checkMode, checkVal, algorType, destIndex);

    return result;
  }

  /**
   * 执行对称运算
   *
   * @param mkIndex      主密钥索引。
   * @param wkIndex      工作密钥索引。
   * @param indata       输入的数据。
   * @param algorithType 待算法的标识，1-DES，8-3DES
   * @param outData      返回的计算结果数据。
   * @return 大于0，成功
   * 小于0，失败
   */
  public int calcSym(short mkIndex, byte wkIndex, byte[] indata, byte algorithType, byte[] outData) {

    int result;

    // Only null buffers are refused; lengths are left to the device.
    if (indata == null || outData == null) {
      return -101;
    }

    result = mPosManager.pedCalcSym(mkIndex, wkIndex, indata, algorithType, outData);

    return result;
  }

  /**
   * 密钥写入函数
   *
   * @param mkIndex       密钥类型 0：DUKPT 1:TDUKPT 2:MK 3:PUBLIC_KEY
   * @param mkType        密钥ID
   * @param algorType     密钥算法1-DES算法，2-3DES算法
   * @param indBuffer     使用该密钥加密时会使用到
   * @param checkType     校验类型 0:不需要校验 1:用SHA1校验,2:用KCV校验
   * @param destIndex     写入数据区的主密钥索引。
   * @param keyHexDataBuf 密钥值
   * @return 大于0，成功 小于0，失败
   */
  public int writeKeyEx(byte mkIndex, short mkType, byte algorType, short indBuffer, byte checkType,
      byte destIndex, byte[] keyHexDataBuf) {

    int result;

    // Only a null key buffer is refused.
    if (keyHexDataBuf == null) {
      return -101;
    }

    result =
        mPosManager.pedWriteKeyEx(mkIndex, mkType, algorType, indBuffer, checkType, destIndex,
            keyHexDataBuf);

    return result;
  }

  /**
   * 擦除密钥函数
   *
   * @return 大于0，成功 小于0，失败
   */
  public int erase() {

    // No arguments are checked; the device result is returned unchanged.
    int result = mPosManager.pedErase();

    return result;
  }

  /**
   * 擦除指定密钥函数
   *
   * @param keyType  密钥类型 0：DUKPT 1:TDUKPT 2:MK 3:PUBLIC_KEY
   * @param keyIndex 密钥ID
   * @return 大于0，成功
   */
  public int eraseKey(byte keyType, short keyIndex) {

    // Key type and index are passed as given.
    int result = mPosManager.pedEraseOneKey(keyType, keyIndex);

    return result;
  }

  /**
   * 获取明文密码函数
   *
   * @return 返回NULL表示失败，否则表示密码明文
   */
  @Deprecated
  public byte[] getPlainPIN() {

    // 20-byte scratch buffer filled by the device, with the PIN length reported through outPinLen.
    byte[] outPin = new byte[20];
    Integer outPinLen = new Integer("0");

    int result = mPosManager.pedGetPlainPIN(outPin, outPinLen);

    //只接受长度为7-13的结果
    if ((result == 1) && (outPinLen > 6) && (outPinLen < 14)) {
      // The result is trimmed to outPinLen bytes of the scratch buffer.
      byte[] byPin = new byte[outPinLen];
      System.arraycopy(outPin, 0, byPin, 0, outPinLen);

      return byPin;
    }

    return null;
  }

  /**
   * RSA公钥PIN函数
   *
   * @param mkIndex   主密钥索引
   * @param wkIndex   工作密钥索引
   * @param ascCardNu 卡号
   * @param pinFlag   PIN结构标志（0表示 PIN为 66+PIN长度+PIN+FFFF...F， 1表示PIN 直接通过RSA算法加密）
   * @param rsaData   RSA加密的PIN密文
   * @return 大于0，成功
   * 小于0，失败
   */
  @Deprecated
  public int getPinBlockRsa(byte mkIndex, byte wkIndex, byte[] ascCardNu, byte pinFlag,
      byte[] rsaData) {

    int result;

    if (ascCardNu == null || rsaData == null) {
      return -101;
    }

    // The output must hold at least 8 bytes; the card number length is not checked.
    if (rsaData.length < 8) {
      return -101;
    }

    // A new four-byte zero array is passed as the return buffer on each call.
    byte[] retBuffer = new byte[]{0, 0, 0, 0};

    result = mPosManager.pedGetPinBlockRsa(mkIndex, wkIndex, ascCardNu, pinFlag, retBuffer, rsaData);

    return result;
  }

  /**
   * RSA 运算
   *
   * @param keyIndex 密钥ID
   * @param indata   输入的数据
   * @param kcv      密钥校验值
   * @param outdata  返回的数据。
   * @return 始终返回-101
   */
  @Deprecated
  public int calcRSA(byte keyIndex, byte[] indata, byte[] kcv, byte[] outdata) {
    if (indata == null || kcv == null || outdata == null) {

    }

    return -101;
  }


  /**
   * RSA私钥写入函数
   *
   * @param PINRsaIn 密钥值
   * @return 始终返回-101
   */
  @Deprecated
  public int writeRSAKey(byte keyIndex, byte[] PINRsaIn) {

    if (PINRsaIn == null) {
      return -101;
    }

    return -101;
  }

}
