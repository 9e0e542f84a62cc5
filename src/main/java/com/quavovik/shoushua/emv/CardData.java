package com.quavovik.shoushua.emv;

/**
 * Plain holder for card and terminal values. CardDataParser fills each field with the hex text of
 * one tag's value bytes.
 */
public class CardData {

	// Point of Service (POS) Entry Mode
	private String posEntryMode;
	// Merchant Identification
	private String merchantId;
	// Track 2 Data
	private String track2Data;
	// Track 3 Data
	private String track3Data;
	// Primary Account Number (PAN)
	private String pan;
	// Expiry Date (YYMM)
	private String expiryDate;
	// Card Sequence Number
	private String panSequence;
	// Application Cryptogram
	private String cryptogram;
	// Cryptogram Information Data
	private String cryptogramInfo;
	// Issuer Application Data
	private String issuerAppData;
	// Unpredictable Number
	private String unpredictableNumber;
	// Application Transaction Counter
	private String atc;
	// Terminal Verification Results
	private String tvr;
	// Transaction Date
	private String transactionDate;
	//Transaction Time
	private String transactionTime;
	// Transaction Type Value
	private String transactionType;
	// Amount, Authorised
	private String amount;
	// Transaction Currency Code
	private String currencyCode;
	// Application Interchange Profile
	private String aip;
	// Terminal Country Code
	private String terminalCountry;
	// Amount, Other
	private String otherAmount;
	// Terminal Capabilities
	private String terminalCapabilities;
	// Terminal Type
	private String terminalType;
	// Interface Device (IFD) Serial Number
	private String ifdSerial;
	// Dedicated File (DF) Name
	private String dfName;
	// Application Usage Control
	private String usageControl;
	// Transaction Sequence Counter
	private String transactionSeq;
	// Card Products Qualifier
	private String cardProductId;
	//App Name
	private String appLabel;
	//Display Name
	private String appPreferredName;
	// Script processing result Tag
	private String scriptResult;
	// Card Holder Name
	private String cardholderName;
	// Card Transaction Qualifiers
	private String cardTransactionQualifiers;
	// Issuer Authentication Data 
	private String issuerAuthData;
	// Application Version
	private String appVersion;
	// Issuer Action Code
	private String iacDefault;
	/**
	 * Filled from tag "0e"; the comment above covers iacDefault, which is filled from tag "0d".
	 */
	private String iacDenial;

	public void setPosEntryMode(String posEntryMode) {
		this.posEntryMode = posEntryMode;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}

	public void setTrack3Data(String track3Data) {
		this.track3Data = track3Data;
	}

	/**
	 * The parser removes every 'f' and 'd' character from the hex before this is called.
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * The parser keeps only the first four hex digits when the tag gives six, so "251231" is
	 * stored as "2512".
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * The parser prefixes "0" to the hex, so value byte 01 is stored as "001".
	 */
	public void setPanSequence(String panSequence) {
		this.panSequence = panSequence;
	}

	public void setCryptogram(String cryptogram) {
		this.cryptogram = cryptogram;
	}

	public void setCryptogramInfo(String cryptogramInfo) {
		this.cryptogramInfo = cryptogramInfo;
	}

	public void setIssuerAppData(String issuerAppData) {
		this.issuerAppData = issuerAppData;
	}

	public void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public void setAtc(String atc) {
		this.atc = atc;
	}

	public void setTvr(String tvr) {
		this.tvr = tvr;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setAip(String aip) {
		this.aip = aip;
	}

	public void setTerminalCountry(String terminalCountry) {
		this.terminalCountry = terminalCountry;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setTerminalCapabilities(String terminalCapabilities) {
		this.terminalCapabilities = terminalCapabilities;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public void setIfdSerial(String ifdSerial) {
		this.ifdSerial = ifdSerial;
	}

	public void setDfName(String dfName) {
		this.dfName = dfName;
	}

	public void setUsageControl(String usageControl) {
		this.usageControl = usageControl;
	}

	public void setTransactionSeq(String transactionSeq) {
		this.transactionSeq = transactionSeq;
	}

	public void setCardProductId(String cardProductId) {
		this.cardProductId = cardProductId;
	}

	/**
	 * Stored as hex of the raw bytes, not as decoded text.
	 */
	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setAppPreferredName(String appPreferredName) {
		this.appPreferredName = appPreferredName;
	}

	public void setScriptResult(String scriptResult) {
		this.scriptResult = scriptResult;
	}

	/**
	 * Stored as hex of the raw bytes, not as decoded text.
	 */
	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public void setCardTransactionQualifiers(String cardTransactionQualifiers) {
		this.cardTransactionQualifiers = cardTransactionQualifiers;
	}

	public void setIssuerAuthData(String issuerAuthData) {
		this.issuerAuthData = issuerAuthData;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setIacDefault(String iacDefault) {
		this.iacDefault = iacDefault;
	}

	public void setIacDenial(String iacDenial) {
		this.iacDenial = iacDenial;
	}
}
