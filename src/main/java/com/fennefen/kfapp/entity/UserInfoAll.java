/*
 * Holds one customer account as a flat, mutable data carrier: address, contact, bank, insurance,
 * meter, billing and contract values sit in private fields, each reached only through its own
 * getter and setter. No method computes, validates or converts anything; each setter stores its
 * argument as given and each getter returns the stored value. Nothing in the class fixes an order
 * of calls, and a fresh instance is usable at once, with String and Object fields null and the int
 * and long fields zero. Many fields are typed Object, so whatever a caller or mapper sets is kept
 * with its own runtime type.
 */
package com.fennefen.kfapp.entity;

/**
 * Only the implicit no-argument constructor exists, and equals, hashCode and toString are not
 * overridden. Two instances with identical field values are therefore unequal under equals and
 * print in the default class-name-and-hash form. Fields are plain and unsynchronized, so an
 * instance written by one thread and read by another needs outside coordination for the writes to
 * be seen.
 */
public class UserInfoAll {
    /**
     * A String field: the setter accepts only text, unlike the many Object fields, and a value
     * that was never set reads back as null.
     */
    private String CUSTCODE;  //用户号
    private String DISTRICTNO;  //社区编码
    private String STREETNO;
    private String QUARTERNO;
    private String ADDR;  //用户地址
    private String CUSTTYPE;  //用户类别
    /**
     * Object-typed: the getter hands back whatever runtime type was stored. A caller that casts it
     * to String gets a ClassCastException if, for example, a Long was set instead.
     */
    private Object CUSTCOMP;  //单位名称
    private String CUSTNAME;  //用户名称
    /**
     * Same Object typing as CUSTCOMP, so code that reads this value has to check its type before
     * casting.
     */
    private Object CUSTID;  //身份证号
    /**
     * TEL1 and TEL2 are Object while MOBILE below is String, so the three contact numbers do not
     * share one type and must be read differently.
     */
    private Object TEL1;  //固定电话
    private Object TEL2;
    private String MOBILE;  //手机
    private Object BANKCODE;  //开户银行
    private Object BANKACNT;  //银行账号
    private Object BANKNAME;
    private Object BANKPROTOCOL;  //银行协议号
    private Object INSURERCODE;  //保险公司编号
    private Object INSURANCENO;  //保险号
    /**
     * A primitive long cannot hold null, so an unset value reads as 0. The getter alone cannot
     * tell that apart from an explicitly stored 0.
     */
    private long TIMEINSUREEND;  //保险到期日
    private Object BWH;
    private String METERTYPE;  //表产品分类
    private Object REMARK;  //备注
    private String CUSTSTATUS;  //用户状态
    private Object COOKERTYPE;
    private Object HEATERTYPE;  //热水器类型
    private String METERLOC;  //表位
    /**
     * Follows the same zero-default rule as TIMEINSUREEND: a fresh instance reports 0 here.
     */
    private long TIMEFIRE;
    private String PAYTYPECODE;  //付费类型
    private Object BOOSTERNO;  //泵编号
    private Object BOOSTERORDER;
    private String COMPCODE;  //公司号
    private Object VIPCODE;
    private String VOLUMENO;  //抄表卷册号
    /**
     * A primitive int that reads as 0 until set, so an unset position and an explicit position 0
     * look the same.
     */
    private int VOLUMEORDER;  //卷册内顺序
    private String SALESDEPTCODE;  //营业所或客服中心编码
    private Object WEBPWD;  //网站登入密码
    private Object OLDCUSTCODE;  //旧客户号
    private String PRICETYPECODE;  //用户的计费方案编码
    private Object READTYPE;
    private String CREATEBY;  //创建人
    /**
     * The creation time is a primitive long but TIMEUPDATE below is an Object. An absent creation
     * time reads as 0 and an absent update time reads as null, so code comparing the two must
     * handle both forms.
     */
    private long TIMECREATE;  //创建时间
    private Object UPDATEBY;  //更新人
    private Object TIMEUPDATE;  //更新时间
    private String GASTYPE;  //用气性质
    private String APPID;
    private Object USEPROTOCOL;
    private Object GASPROTOCOL;
    private Object ICCARDNO;
    private Object ICVIPCODE;  // IC卡用户VIP代码
    private Object CONTRNO;
    /**
     * A primitive long, so it defaults to 0, while the related E_HTDQSJ further down is an Object
     * that defaults to null.
     */
    private long CONTRDATE;  // 合同签订日期
    private Object APPRECEIVED;
    private Object APPRECEIVABLE;
    private Object REMOTERCONTACTL;
    private Object LASTRECORDMONTH;
    /**
     * An int identifier that is independent of the String NOID field near the end; the class keeps
     * no link between the two.
     */
    private int METERNOID;  // 表ID
    private Object BOILER;
    private Object CUSTNUM;
    private Object CREATORID;
    private Object CREATOR;
    private Object CREATEDATE;
    private Object DEPTID;
    private Object DEPTNAME;
    private Object DEPTFULLID;
    private Object DEPTFULLNAME;
    private Object PROC_ID;
    private Object SERVICETYPE;
    private Object PROC_STATE;
    private Object ISCONDICTION;
    private Object STATUSCODE;
    private Object ALTERCODE;
    private Object ISUSEPROTOCOL;
    private Object BANKCREATOR;
    private Object GASUSE;
    private String FIREOPER;
    private Object SPECID;
    private Object INVOICETYPE;
    private Object VOLUMERATE;
    private Object USEGSENUM;
    private Object INVOICSTR;  //发票抬头
    private Object BIGCONTRNO;
    private Object DEVELOPMENTTYPE;  //开发类型
    private Object CONNECTPIPE;
    /**
     * Every field from here through E_XTYZBH carries the E_ prefix and is typed Object, with the
     * same plain get/set pairs as the rest.
     */
    private Object E_CUSTCODE;

    private Object E_ZFCQ;
    private Object E_GCLB;  //工程类型
    private Object E_QTLXR;  //其他联系人
    private Object E_QQ;  //QQ
    private Object E_EMAIL;  //邮箱
    private Object E_QTZJLX;  //其他证件类型
    private Object E_QTZJH;  //其他证件号码
    private Object E_SYRLX;  //实用人类型
    private Object E_GWLX;
    private Object E_GSTYZ;
    private Object E_XXQDC;
    private Object E_NYT;
    private Object E_NZFMJ;
    private Object E_NZXQK;
    private Object E_NJTRS;  //家庭人数
    private Object E_NZDKH;  //重点客户

    private Object E_NDWDH;  //单位电话
    private Object E_NQTLXR;  //其他联系人
    private Object E_NQTLXRDH;  //其他联系人电话
    private Object E_NWX;  //微信
    private Object E_NQTZJLX;  //其他证件类型
    private Object E_NQTZJH;  // 其他证件号
    private Object E_NSYLX;  //实用人类型

    private Object E_HTDQSJ;  //合同到期时间
    private Object E_HTQDDD;  // 合同签订地点
    private Object E_AQXZFFSJ;  //安全须知发放时间
    private Object E_DLR;  // 代理人
    private Object E_DLRJZH;
    private Object E_BLR;  //办理人
    private Object E_CZR;  //操作人
    private Object E_CZRJ;
    private Object E_NHTYQL;
    private Object E_QCGDYC;
    private Object E_GDYCZJE;
    private Object E_QMGDYCZE;
    private Object E_XBLR;
    private Object E_FPDZ;  //发票地址
    private Object E_NBXDQR;
    private Object E_NAQXZBM;
    private Object E_NTSXYBH;
    private Object E_AZWZ;  //燃气表位置

    private Object E_YQHJ;
    private Object E_YWBX;
    private Object E_CKFX;  //厨房内窗口 朝向
    private Object E_NBWZ;
    private Object E_NRQWYBH;
    private Object E_AZSJ;
    private Object E_BXCZ;
    private Object E_BXWS;
    private Object E_SSGLZ;
    private Object E_NHWGX;
    private Object E_NHWFM;
    private Object E_NHWTYX;
    private Object E_XTYZBH;

    /**
     * The meter block after the E_ fields goes back to concrete String and int types, so values
     * set here must already be text or ints when they arrive.
     */
    private String METERNO;  //表号
    /**
     * Defaults to 0 and accepts any int, negatives included; nothing ties this count to what
     * METERNO holds.
     */
    private int METERCOUNT;  //表数量
    /**
     * Numeric-looking data held as text, so arithmetic needs parsing first:
     * Double.parseDouble("12.5") gives 12.5, a null value throws NullPointerException and "abc"
     * throws NumberFormatException.
     */
    private String METERDIR;  //表底数
    /**
     * Object-typed, unlike the String balance fields that follow, so mixing it with them needs a
     * type check and a conversion.
     */
    private Object BZJ;  //保证金余额

    /**
     * Also text, with the same parsing rules as METERDIR before any sum or comparison.
     */
    private String QTYBALANCE;  //燃气量余额
    /**
     * Kept apart from QTYBALANCE; the class never compares, syncs or reconciles the two values.
     */
    private String QTYMETERBALANCE;  //表内燃气量余额
    /**
     * A text identifier, separate from the int METERNOID; the class converts neither into the
     * other.
     */
    private String NOID;  //标识号
    private String METERSEQ;  //表序号

	/**
	 * Each accessor keeps the field's exact uppercase spelling after get or set. A bean-style
	 * pairing only holds while the getter, the setter and the field are renamed together.
	 */
	public String getCUSTCODE() {
        return CUSTCODE;
    }

    /**
     * Stores the argument as given, null included, with no trimming or format check. A later call
     * simply overwrites the earlier value.
     */
    public void setCUSTCODE(String CUSTCODE) {
        this.CUSTCODE = CUSTCODE;
    }

    public String getDISTRICTNO() {
        return DISTRICTNO;
    }

    public void setDISTRICTNO(String DISTRICTNO) {
        this.DISTRICTNO = DISTRICTNO;
    }

    public String getSTREETNO() {
        return STREETNO;
    }

    public void setSTREETNO(String STREETNO) {
        this.STREETNO = STREETNO;
    }

    public String getQUARTERNO() {
        return QUARTERNO;
    }

    public void setQUARTERNO(String QUARTERNO) {
        this.QUARTERNO = QUARTERNO;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getCUSTTYPE() {
        return CUSTTYPE;
    }

    public void setCUSTTYPE(String CUSTTYPE) {
        this.CUSTTYPE = CUSTTYPE;
    }

    /**
     * Returns the stored reference itself, so a mutable object that was set earlier is shared with
     * the caller, not copied.
     */
    public Object getCUSTCOMP() {
        return CUSTCOMP;
    }

    /**
     * Takes any Object, so a caller can store a String in one instance and a number in another;
     * later reads must allow for either.
     */
    public void setCUSTCOMP(Object CUSTCOMP) {
        this.CUSTCOMP = CUSTCOMP;
    }

    public String getCUSTNAME() {
        return CUSTNAME;
    }

    public void setCUSTNAME(String CUSTNAME) {
        this.CUSTNAME = CUSTNAME;
    }

    public Object getCUSTID() {
        return CUSTID;
    }

    public void setCUSTID(Object CUSTID) {
        this.CUSTID = CUSTID;
    }

    public Object getTEL1() {
        return TEL1;
    }

    public void setTEL1(Object TEL1) {
        this.TEL1 = TEL1;
    }

    public Object getTEL2() {
        return TEL2;
    }

    public void setTEL2(Object TEL2) {
        this.TEL2 = TEL2;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public Object getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(Object BANKCODE) {
        this.BANKCODE = BANKCODE;
    }

    public Object getBANKACNT() {
        return BANKACNT;
    }

    public void setBANKACNT(Object BANKACNT) {
        this.BANKACNT = BANKACNT;
    }

    public Object getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(Object BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public Object getBANKPROTOCOL() {
        return BANKPROTOCOL;
    }

    public void setBANKPROTOCOL(Object BANKPROTOCOL) {
        this.BANKPROTOCOL = BANKPROTOCOL;
    }

    public Object getINSURERCODE() {
        return INSURERCODE;
    }

    public void setINSURERCODE(Object INSURERCODE) {
        this.INSURERCODE = INSURERCODE;
    }

    public Object getINSURANCENO() {
        return INSURANCENO;
    }

    public void setINSURANCENO(Object INSURANCENO) {
        this.INSURANCENO = INSURANCENO;
    }

    /**
     * Returns 0 for an instance whose value was never set, because the field is a primitive long.
     */
    public long getTIMEINSUREEND() {
        return TIMEINSUREEND;
    }

    /**
     * Takes a primitive long, so passing a null Long unboxes automatically and throws
     * NullPointerException before the field changes.
     */
    public void setTIMEINSUREEND(long TIMEINSUREEND) {
        this.TIMEINSUREEND = TIMEINSUREEND;
    }

    public Object getBWH() {
        return BWH;
    }

    public void setBWH(Object BWH) {
        this.BWH = BWH;
    }

    public String getMETERTYPE() {
        return METERTYPE;
    }

    public void setMETERTYPE(String METERTYPE) {
        this.METERTYPE = METERTYPE;
    }

    public Object getREMARK() {
        return REMARK;
    }

    public void setREMARK(Object REMARK) {
        this.REMARK = REMARK;
    }

    public String getCUSTSTATUS() {
        return CUSTSTATUS;
    }

    /**
     * The parameter is named caststatus, but its value goes straight into CUSTSTATUS, which
     * getCUSTSTATUS reads back.
     */
    public void setCUSTSTATUS(String caststatus) {
        this.CUSTSTATUS = caststatus;
    }

    public Object getCOOKERTYPE() {
        return COOKERTYPE;
    }

    public void setCOOKERTYPE(Object COOKERTYPE) {
        this.COOKERTYPE = COOKERTYPE;
    }

    public Object getHEATERTYPE() {
        return HEATERTYPE;
    }

    public void setHEATERTYPE(Object HEATERTYPE) {
        this.HEATERTYPE = HEATERTYPE;
    }

    public String getMETERLOC() {
        return METERLOC;
    }

    public void setMETERLOC(String METERLOC) {
        this.METERLOC = METERLOC;
    }

    /**
     * Like getTIMEINSUREEND, this yields 0 rather than null when no value was stored.
     */
    public long getTIMEFIRE() {
        return TIMEFIRE;
    }

    public void setTIMEFIRE(long TIMEFIRE) {
        this.TIMEFIRE = TIMEFIRE;
    }

    public String getPAYTYPECODE() {
        return PAYTYPECODE;
    }

    public void setPAYTYPECODE(String PAYTYPECODE) {
        this.PAYTYPECODE = PAYTYPECODE;
    }

    public Object getBOOSTERNO() {
        return BOOSTERNO;
    }

    public void setBOOSTERNO(Object BOOSTERNO) {
        this.BOOSTERNO = BOOSTERNO;
    }

    public Object getBOOSTERORDER() {
        return BOOSTERORDER;
    }

    public void setBOOSTERORDER(Object BOOSTERORDER) {
        this.BOOSTERORDER = BOOSTERORDER;
    }

    public String getCOMPCODE() {
        return COMPCODE;
    }

    public void setCOMPCODE(String COMPCODE) {
        this.COMPCODE = COMPCODE;
    }

    public Object getVIPCODE() {
        return VIPCODE;
    }

    public void setVIPCODE(Object VIPCODE) {
        this.VIPCODE = VIPCODE;
    }

    /**
     * Returns the text field paired with the int VOLUMEORDER; the two are set independently and
     * nothing checks them against each other.
     */
    public String getVOLUMENO() {
        return VOLUMENO;
    }

    public void setVOLUMENO(String VOLUMENO) {
        this.VOLUMENO = VOLUMENO;
    }

    public int getVOLUMEORDER() {
        return VOLUMEORDER;
    }

    /**
     * Callers holding a long must narrow it first, and the cast wraps silently: (int) 2147483648L
     * gives -2147483648, which is then stored unchanged.
     */
    public void setVOLUMEORDER(int VOLUMEORDER) {
        this.VOLUMEORDER = VOLUMEORDER;
    }

    public String getSALESDEPTCODE() {
        return SALESDEPTCODE;
    }

    public void setSALESDEPTCODE(String SALESDEPTCODE) {
        this.SALESDEPTCODE = SALESDEPTCODE;
    }

    public Object getWEBPWD() {
        return WEBPWD;
    }

    public void setWEBPWD(Object WEBPWD) {
        this.WEBPWD = WEBPWD;
    }

    public Object getOLDCUSTCODE() {
        return OLDCUSTCODE;
    }

    public void setOLDCUSTCODE(Object OLDCUSTCODE) {
        this.OLDCUSTCODE = OLDCUSTCODE;
    }

    public String getPRICETYPECODE() {
        return PRICETYPECODE;
    }

    public void setPRICETYPECODE(String PRICETYPECODE) {
        this.PRICETYPECODE = PRICETYPECODE;
    }

    public Object getREADTYPE() {
        return READTYPE;
    }

    public void setREADTYPE(Object READTYPE) {
        this.READTYPE = READTYPE;
    }

    public String getCREATEBY() {
        return CREATEBY;
    }

    public void setCREATEBY(String CREATEBY) {
        this.CREATEBY = CREATEBY;
    }

    /**
     * Returns 0 when unset. Compare getTIMEUPDATE, which returns null in that case.
     */
    public long getTIMECREATE() {
        return TIMECREATE;
    }

    public void setTIMECREATE(long TIMECREATE) {
        this.TIMECREATE = TIMECREATE;
    }

    public Object getUPDATEBY() {
        return UPDATEBY;
    }

    public void setUPDATEBY(Object UPDATEBY) {
        this.UPDATEBY = UPDATEBY;
    }

    public Object getTIMEUPDATE() {
        return TIMEUPDATE;
    }

    /**
     * Accepts any Object, such as a Long or a Date, whereas setTIMECREATE accepts only a primitive
     * long. The two timestamps can therefore end up in different forms on the same record.
     */
    public void setTIMEUPDATE(Object TIMEUPDATE) {
        this.TIMEUPDATE = TIMEUPDATE;
    }

    public String getGASTYPE() {
        return GASTYPE;
    }

    public void setGASTYPE(String GASTYPE) {
        this.GASTYPE = GASTYPE;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public Object getUSEPROTOCOL() {
        return USEPROTOCOL;
    }

    public void setUSEPROTOCOL(Object USEPROTOCOL) {
        this.USEPROTOCOL = USEPROTOCOL;
    }

    public Object getGASPROTOCOL() {
        return GASPROTOCOL;
    }

    public void setGASPROTOCOL(Object GASPROTOCOL) {
        this.GASPROTOCOL = GASPROTOCOL;
    }

    public Object getICCARDNO() {
        return ICCARDNO;
    }

    public void setICCARDNO(Object ICCARDNO) {
        this.ICCARDNO = ICCARDNO;
    }

    public Object getICVIPCODE() {
        return ICVIPCODE;
    }

    public void setICVIPCODE(Object ICVIPCODE) {
        this.ICVIPCODE = ICVIPCODE;
    }

    public Object getCONTRNO() {
        return CONTRNO;
    }

    public void setCONTRNO(Object CONTRNO) {
        this.CONTRNO = CONTRNO;
    }

    public long getCONTRDATE() {
        return CONTRDATE;
    }

    /**
     * A null Long passed here throws NullPointerException on unboxing, just as with
     * setTIMEINSUREEND.
     */
    public void setCONTRDATE(long CONTRDATE) {
        this.CONTRDATE = CONTRDATE;
    }

    public Object getAPPRECEIVED() {
        return APPRECEIVED;
    }

    public void setAPPRECEIVED(Object APPRECEIVED) {
        this.APPRECEIVED = APPRECEIVED;
    }

    public Object getAPPRECEIVABLE() {
        return APPRECEIVABLE;
    }

    public void setAPPRECEIVABLE(Object APPRECEIVABLE) {
        this.APPRECEIVABLE = APPRECEIVABLE;
    }

    public Object getREMOTERCONTACTL() {
        return REMOTERCONTACTL;
    }

    public void setREMOTERCONTACTL(Object REMOTERCONTACTL) {
        this.REMOTERCONTACTL = REMOTERCONTACTL;
    }

    public Object getLASTRECORDMONTH() {
        return LASTRECORDMONTH;
    }

    public void setLASTRECORDMONTH(Object LASTRECORDMONTH) {
        this.LASTRECORDMONTH = LASTRECORDMONTH;
    }

    public int getMETERNOID() {
        return METERNOID;
    }

    /**
     * Accepts only an int; an id wider than 32 bits wraps if the caller casts it down.
     */
    public void setMETERNOID(int METERNOID) {
        this.METERNOID = METERNOID;
    }

    public Object getBOILER() {
        return BOILER;
    }

    public void setBOILER(Object BOILER) {
        this.BOILER = BOILER;
    }

    public Object getCUSTNUM() {
        return CUSTNUM;
    }

    public void setCUSTNUM(Object CUSTNUM) {
        this.CUSTNUM = CUSTNUM;
    }

    public Object getCREATORID() {
        return CREATORID;
    }

    public void setCREATORID(Object CREATORID) {
        this.CREATORID = CREATORID;
    }

    public Object getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Object CREATOR) {
        this.CREATOR = CREATOR;
    }

    public Object getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(Object CREATEDATE) {
        this.CREATEDATE = CREATEDATE;
    }

    public Object getDEPTID() {
        return DEPTID;
    }

    public void setDEPTID(Object DEPTID) {
        this.DEPTID = DEPTID;
    }

    public Object getDEPTNAME() {
        return DEPTNAME;
    }

    public void setDEPTNAME(Object DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public Object getDEPTFULLID() {
        return DEPTFULLID;
    }

    public void setDEPTFULLID(Object DEPTFULLID) {
        this.DEPTFULLID = DEPTFULLID;
    }

    public Object getDEPTFULLNAME() {
        return DEPTFULLNAME;
    }

    public void setDEPTFULLNAME(Object DEPTFULLNAME) {
        this.DEPTFULLNAME = DEPTFULLNAME;
    }

    public Object getPROC_ID() {
        return PROC_ID;
    }

    public void setPROC_ID(Object PROC_ID) {
        this.PROC_ID = PROC_ID;
    }

    public Object getSERVICETYPE() {
        return SERVICETYPE;
    }

    public void setSERVICETYPE(Object SERVICETYPE) {
        this.SERVICETYPE = SERVICETYPE;
    }

    public Object getPROC_STATE() {
        return PROC_STATE;
    }

    public void setPROC_STATE(Object PROC_STATE) {
        this.PROC_STATE = PROC_STATE;
    }

    public Object getISCONDICTION() {
        return ISCONDICTION;
    }

    public void setISCONDICTION(Object ISCONDICTION) {
        this.ISCONDICTION = ISCONDICTION;
    }

    public Object getSTATUSCODE() {
        return STATUSCODE;
    }

    public void setSTATUSCODE(Object STATUSCODE) {
        this.STATUSCODE = STATUSCODE;
    }

    public Object getALTERCODE() {
        return ALTERCODE;
    }

    public void setALTERCODE(Object ALTERCODE) {
        this.ALTERCODE = ALTERCODE;
    }

    public Object getISUSEPROTOCOL() {
        return ISUSEPROTOCOL;
    }

    public void setISUSEPROTOCOL(Object ISUSEPROTOCOL) {
        this.ISUSEPROTOCOL = ISUSEPROTOCOL;
    }

    public Object getBANKCREATOR() {
        return BANKCREATOR;
    }

    public void setBANKCREATOR(Object BANKCREATOR) {
        this.BANKCREATOR = BANKCREATOR;
    }

    public Object getGASUSE() {
        return GASUSE;
    }

    public void setGASUSE(Object GASUSE) {
        this.GASUSE = GASUSE;
    }

    /**
     * One of the few String-typed fields among Object neighbours; reading it needs no cast.
     */
    public String getFIREOPER() {
        return FIREOPER;
    }

    public void setFIREOPER(String FIREOPER) {
        this.FIREOPER = FIREOPER;
    }

    public Object getSPECID() {
        return SPECID;
    }

    public void setSPECID(Object SPECID) {
        this.SPECID = SPECID;
    }

    public Object getINVOICETYPE() {
        return INVOICETYPE;
    }

    public void setINVOICETYPE(Object INVOICETYPE) {
        this.INVOICETYPE = INVOICETYPE;
    }

    public Object getVOLUMERATE() {
        return VOLUMERATE;
    }

    public void setVOLUMERATE(Object VOLUMERATE) {
        this.VOLUMERATE = VOLUMERATE;
    }

    public Object getUSEGSENUM() {
        return USEGSENUM;
    }

    public void setUSEGSENUM(Object USEGSENUM) {
        this.USEGSENUM = USEGSENUM;
    }

    public Object getINVOICSTR() {
        return INVOICSTR;
    }

    public void setINVOICSTR(Object INVOICSTR) {
        this.INVOICSTR = INVOICSTR;
    }

    public Object getBIGCONTRNO() {
        return BIGCONTRNO;
    }

    public void setBIGCONTRNO(Object BIGCONTRNO) {
        this.BIGCONTRNO = BIGCONTRNO;
    }

    public Object getDEVELOPMENTTYPE() {
        return DEVELOPMENTTYPE;
    }

    public void setDEVELOPMENTTYPE(Object DEVELOPMENTTYPE) {
        this.DEVELOPMENTTYPE = DEVELOPMENTTYPE;
    }

    public Object getCONNECTPIPE() {
        return CONNECTPIPE;
    }

    public void setCONNECTPIPE(Object CONNECTPIPE) {
        this.CONNECTPIPE = CONNECTPIPE;
    }

    /**
     * Independent of getCUSTCODE: setting one leaves the other unchanged, and the two may hold
     * values of different types, since this one is Object and that one is String.
     */
    public Object getE_CUSTCODE() {
        return E_CUSTCODE;
    }

    public void setE_CUSTCODE(Object E_CUSTCODE) {
        this.E_CUSTCODE = E_CUSTCODE;
    }

    public Object getE_ZFCQ() {
        return E_ZFCQ;
    }

    public void setE_ZFCQ(Object E_ZFCQ) {
        this.E_ZFCQ = E_ZFCQ;
    }

    public Object getE_GCLB() {
        return E_GCLB;
    }

    public void setE_GCLB(Object E_GCLB) {
        this.E_GCLB = E_GCLB;
    }

    public Object getE_QTLXR() {
        return E_QTLXR;
    }

    public void setE_QTLXR(Object E_QTLXR) {
        this.E_QTLXR = E_QTLXR;
    }

    public Object getE_QQ() {
        return E_QQ;
    }

    public void setE_QQ(Object E_QQ) {
        this.E_QQ = E_QQ;
    }

    /**
     * Returns the stored Object as is, so any format check on the value is left to the caller.
     */
    public Object getE_EMAIL() {
        return E_EMAIL;
    }

    public void setE_EMAIL(Object E_EMAIL) {
        this.E_EMAIL = E_EMAIL;
    }

    public Object getE_QTZJLX() {
        return E_QTZJLX;
    }

    public void setE_QTZJLX(Object E_QTZJLX) {
        this.E_QTZJLX = E_QTZJLX;
    }

    public Object getE_QTZJH() {
        return E_QTZJH;
    }

    public void setE_QTZJH(Object E_QTZJH) {
        this.E_QTZJH = E_QTZJH;
    }

    public Object getE_SYRLX() {
        return E_SYRLX;
    }

    public void setE_SYRLX(Object E_SYRLX) {
        this.E_SYRLX = E_SYRLX;
    }

    public Object getE_GWLX() {
        return E_GWLX;
    }

    public void setE_GWLX(Object E_GWLX) {
        this.E_GWLX = E_GWLX;
    }

    public Object getE_GSTYZ() {
        return E_GSTYZ;
    }

    public void setE_GSTYZ(Object E_GSTYZ) {
        this.E_GSTYZ = E_GSTYZ;
    }

    public Object getE_XXQDC() {
        return E_XXQDC;
    }

    public void setE_XXQDC(Object E_XXQDC) {
        this.E_XXQDC = E_XXQDC;
    }

    public Object getE_NYT() {
        return E_NYT;
    }

    public void setE_NYT(Object E_NYT) {
        this.E_NYT = E_NYT;
    }

    public Object getE_NZFMJ() {
        return E_NZFMJ;
    }

    public void setE_NZFMJ(Object E_NZFMJ) {
        this.E_NZFMJ = E_NZFMJ;
    }

    public Object getE_NZXQK() {
        return E_NZXQK;
    }

    public void setE_NZXQK(Object E_NZXQK) {
        this.E_NZXQK = E_NZXQK;
    }

    public Object getE_NJTRS() {
        return E_NJTRS;
    }

    public void setE_NJTRS(Object E_NJTRS) {
        this.E_NJTRS = E_NJTRS;
    }

    public Object getE_NZDKH() {
        return E_NZDKH;
    }

    public void setE_NZDKH(Object E_NZDKH) {
        this.E_NZDKH = E_NZDKH;
    }

    public Object getE_NDWDH() {
        return E_NDWDH;
    }

    public void setE_NDWDH(Object E_NDWDH) {
        this.E_NDWDH = E_NDWDH;
    }

    public Object getE_NQTLXR() {
        return E_NQTLXR;
    }

    public void setE_NQTLXR(Object E_NQTLXR) {
        this.E_NQTLXR = E_NQTLXR;
    }

    public Object getE_NQTLXRDH() {
        return E_NQTLXRDH;
    }

    public void setE_NQTLXRDH(Object E_NQTLXRDH) {
        this.E_NQTLXRDH = E_NQTLXRDH;
    }

    public Object getE_NWX() {
        return E_NWX;
    }

    public void setE_NWX(Object E_NWX) {
        this.E_NWX = E_NWX;
    }

    public Object getE_NQTZJLX() {
        return E_NQTZJLX;
    }

    public void setE_NQTZJLX(Object E_NQTZJLX) {
        this.E_NQTZJLX = E_NQTZJLX;
    }

    public Object getE_NQTZJH() {
        return E_NQTZJH;
    }

    public void setE_NQTZJH(Object E_NQTZJH) {
        this.E_NQTZJH = E_NQTZJH;
    }

    public Object getE_NSYLX() {
        return E_NSYLX;
    }

    public void setE_NSYLX(Object E_NSYLX) {
        this.E_NSYLX = E_NSYLX;
    }

    /**
     * Unlike getCONTRDATE, which returns a primitive long defaulting to 0, this returns an Object
     * that stays null until set.
     */
    public Object getE_HTDQSJ() {
        return E_HTDQSJ;
    }

    public void setE_HTDQSJ(Object E_HTDQSJ) {
        this.E_HTDQSJ = E_HTDQSJ;
    }

    public Object getE_HTQDDD() {
        return E_HTQDDD;
    }

    public void setE_HTQDDD(Object E_HTQDDD) {
        this.E_HTQDDD = E_HTQDDD;
    }

    public Object getE_AQXZFFSJ() {
        return E_AQXZFFSJ;
    }

    public void setE_AQXZFFSJ(Object E_AQXZFFSJ) {
        this.E_AQXZFFSJ = E_AQXZFFSJ;
    }

    public Object getE_DLR() {
        return E_DLR;
    }

    public void setE_DLR(Object E_DLR) {
        this.E_DLR = E_DLR;
    }

    public Object getE_DLRJZH() {
        return E_DLRJZH;
    }

    public void setE_DLRJZH(Object E_DLRJZH) {
        this.E_DLRJZH = E_DLRJZH;
    }

    public Object getE_BLR() {
        return E_BLR;
    }

    public void setE_BLR(Object E_BLR) {
        this.E_BLR = E_BLR;
    }

    public Object getE_CZR() {
        return E_CZR;
    }

    public void setE_CZR(Object E_CZR) {
        this.E_CZR = E_CZR;
    }

    public Object getE_CZRJ() {
        return E_CZRJ;
    }

    public void setE_CZRJ(Object E_CZRJ) {
        this.E_CZRJ = E_CZRJ;
    }

    public Object getE_NHTYQL() {
        return E_NHTYQL;
    }

    public void setE_NHTYQL(Object E_NHTYQL) {
        this.E_NHTYQL = E_NHTYQL;
    }

    public Object getE_QCGDYC() {
        return E_QCGDYC;
    }

    public void setE_QCGDYC(Object E_QCGDYC) {
        this.E_QCGDYC = E_QCGDYC;
    }

    public Object getE_GDYCZJE() {
        return E_GDYCZJE;
    }

    public void setE_GDYCZJE(Object E_GDYCZJE) {
        this.E_GDYCZJE = E_GDYCZJE;
    }

    public Object getE_QMGDYCZE() {
        return E_QMGDYCZE;
    }

    public void setE_QMGDYCZE(Object E_QMGDYCZE) {
        this.E_QMGDYCZE = E_QMGDYCZE;
    }

    public Object getE_XBLR() {
        return E_XBLR;
    }

    public void setE_XBLR(Object E_XBLR) {
        this.E_XBLR = E_XBLR;
    }

    public Object getE_FPDZ() {
        return E_FPDZ;
    }

    public void setE_FPDZ(Object E_FPDZ) {
        this.E_FPDZ = E_FPDZ;
    }

    public Object getE_NBXDQR() {
        return E_NBXDQR;
    }

    public void setE_NBXDQR(Object E_NBXDQR) {
        this.E_NBXDQR = E_NBXDQR;
    }

    public Object getE_NAQXZBM() {
        return E_NAQXZBM;
    }

    public void setE_NAQXZBM(Object E_NAQXZBM) {
        this.E_NAQXZBM = E_NAQXZBM;
    }

    public Object getE_NTSXYBH() {
        return E_NTSXYBH;
    }

    public void setE_NTSXYBH(Object E_NTSXYBH) {
        this.E_NTSXYBH = E_NTSXYBH;
    }

    /**
     * Independent of getMETERLOC, which returns a String; the class never copies a value between
     * the two.
     */
    public Object getE_AZWZ() {
        return E_AZWZ;
    }

    public void setE_AZWZ(Object E_AZWZ) {
        this.E_AZWZ = E_AZWZ;
    }

    public Object getE_YQHJ() {
        return E_YQHJ;
    }

    public void setE_YQHJ(Object E_YQHJ) {
        this.E_YQHJ = E_YQHJ;
    }

    public Object getE_YWBX() {
        return E_YWBX;
    }

    public void setE_YWBX(Object E_YWBX) {
        this.E_YWBX = E_YWBX;
    }

    public Object getE_CKFX() {
        return E_CKFX;
    }

    public void setE_CKFX(Object E_CKFX) {
        this.E_CKFX = E_CKFX;
    }

    public Object getE_NBWZ() {
        return E_NBWZ;
    }

    public void setE_NBWZ(Object E_NBWZ) {
        this.E_NBWZ = E_NBWZ;
    }

    public Object getE_NRQWYBH() {
        return E_NRQWYBH;
    }

    public void setE_NRQWYBH(Object E_NRQWYBH) {
        this.E_NRQWYBH = E_NRQWYBH;
    }

    public Object getE_AZSJ() {
        return E_AZSJ;
    }

    public void setE_AZSJ(Object E_AZSJ) {
        this.E_AZSJ = E_AZSJ;
    }

    public Object getE_BXCZ() {
        return E_BXCZ;
    }

    public void setE_BXCZ(Object E_BXCZ) {
        this.E_BXCZ = E_BXCZ;
    }

    public Object getE_BXWS() {
        return E_BXWS;
    }

    public void setE_BXWS(Object E_BXWS) {
        this.E_BXWS = E_BXWS;
    }

    public Object getE_SSGLZ() {
        return E_SSGLZ;
    }

    public void setE_SSGLZ(Object E_SSGLZ) {
        this.E_SSGLZ = E_SSGLZ;
    }

    public Object getE_NHWGX() {
        return E_NHWGX;
    }

    public void setE_NHWGX(Object E_NHWGX) {
        this.E_NHWGX = E_NHWGX;
    }

    public Object getE_NHWFM() {
        return E_NHWFM;
    }

    public void setE_NHWFM(Object E_NHWFM) {
        this.E_NHWFM = E_NHWFM;
    }

    public Object getE_NHWTYX() {
        return E_NHWTYX;
    }

    public void setE_NHWTYX(Object E_NHWTYX) {
        this.E_NHWTYX = E_NHWTYX;
    }

    public Object getE_XTYZBH() {
        return E_XTYZBH;
    }

    /**
     * Last of the E_ prefixed setters; like the others it stores its argument with no conversion.
     */
    public void setE_XTYZBH(Object E_XTYZBH) {
        this.E_XTYZBH = E_XTYZBH;
    }

    /**
     * Returns null on a fresh instance, since METERNO is a String and not a primitive.
     */
    public String getMETERNO() {
        return METERNO;
    }

    public void setMETERNO(String METERNO) {
        this.METERNO = METERNO;
    }

    public int getMETERCOUNT() {
        return METERCOUNT;
    }

    /**
     * Stores any int, including 0 or a negative count, with no check against the other meter
     * fields.
     */
    public void setMETERCOUNT(int METERCOUNT) {
        this.METERCOUNT = METERCOUNT;
    }

    public String getMETERDIR() {
        return METERDIR;
    }

    /**
     * Stores the text exactly as given; a caller that needs a number parses it when reading it
     * back.
     */
    public void setMETERDIR(String METERDIR) {
        this.METERDIR = METERDIR;
    }

    public Object getBZJ() {
        return BZJ;
    }

    /**
     * Accepts any Object, so a String and a numeric type may both turn up here across instances.
     */
    public void setBZJ(Object BZJ) {
        this.BZJ = BZJ;
    }

    public String getQTYBALANCE() {
        return QTYBALANCE;
    }

    /**
     * Stores the text balance unchanged, so separators or spaces in the input survive and will
     * make a later numeric parse fail.
     */
    public void setQTYBALANCE(String QTYBALANCE) {
        this.QTYBALANCE = QTYBALANCE;
    }

    public String getQTYMETERBALANCE() {
        return QTYMETERBALANCE;
    }

    /**
     * Updating this does not touch QTYBALANCE; each balance has to be set on its own.
     */
    public void setQTYMETERBALANCE(String QTYMETERBALANCE) {
        this.QTYMETERBALANCE = QTYMETERBALANCE;
    }

    public String getNOID() {
        return NOID;
    }

    /**
     * Stores text only; to set it from METERNOID a caller has to convert it, for example with
     * String.valueOf.
     */
    public void setNOID(String NOID) {
        this.NOID = NOID;
    }

    public String getMETERSEQ() {
        return METERSEQ;
    }

    /**
     * METERSEQ is text, so ordering records by it with String.compareTo is lexical: "10" sorts
     * before "9".
     */
    public void setMETERSEQ(String METERSEQ) {
        this.METERSEQ = METERSEQ;
    }
}
