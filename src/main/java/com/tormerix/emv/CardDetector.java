/*
 * Detects a card presented to the terminal and reports what was found to the rest of the
 * transaction flow. startDetection releases the device, registers the shared EMV event listener,
 * builds the allowed card types from the transaction configuration and starts detection through
 * either CardSearcher or the EMV core. When M1 cards are allowed without the card service, it
 * starts the background poller in searchCard instead. Both the listener and the poller record the
 * card type in EmvConfig, set terminal.transState, unregister the listener and report through
 * ResultDispatcher, and contactless hits continue into dealWithPiccEvent. The fields are static
 * and shared by every path, and terminal is assigned only in getInstance, so detection depends on
 * getInstance having run first.
 */
package com.tormerix.emv;

import android.content.Intent;

import com.tormerix.emvconfig.HexUtil;
import com.tormerix.emvconfig.EmvConfig;
import com.tormerix.emvconfig.ResultHolder;
import com.tormerix.emvconfig.StringUtils;
import com.tormerix.emvconfig.TimeoutChecker;
import com.tormerix.log.Logger;
import com.tormerix.model.CardKind;
import com.tormerix.model.EasyFlowResult;
import com.tormerix.model.MagCardData;
import com.tormerix.model.TransactionResult;
import com.tormerix.services.CardSearcher;
import com.tormerix.services.ServiceManager;
import com.tormerix.verify.DataVerify;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.emvcore.PosEmvCoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetector {
	private static CardDetector instance = null;
	/**
	 * Its handler gets message 1 after an IC card is found, on both the listener path and the
	 * polling path.
	 */
	private static HandlerHolder handlerHolder = HandlerHolder.getInstance();
	/**
	 * Fetched lazily in startDetection and set to null by releaseDevice, so any code that releases
	 * the device must fetch it again before the next call, as searchCard case 2 does.
	 */
	private static PosEmvCoreManager emvManager;
	private static TransactionHelper flowHelper = TransactionHelper.getInstance();

	/**
	 * Set by the first onCardDetected callback so that later callbacks do nothing while it stays
	 * true; startDetection does not reset it.
	 */
	public static boolean cardHandled = false;
	/**
	 * Cleared by startDetection and checked once per loop pass in searchCard; setting it ends the
	 * poller without dispatching any result.
	 */
	public static boolean searchCancelled = false; // 停止搜卡标志位
	private static EmvConfig terminal;

	/**
	 * Created in startDetection only when the card reader service is supported, so every use sits
	 * behind an isCardReaderSupported check.
	 */
	private static CardSearcher cardService = null;

	/**
	 * The same listener is registered with the EMV core and passed to CardSearcher.startDetect;
	 * each handling branch unregisters it before dispatching, so no further events arrive for this
	 * search.
	 */
	private static PosEmvCoreManager.EventListener eventListener = new PosEmvCoreManager.EventListener() {

		@Override
		public void onCardDetected(PosEmvCoreManager sender, int cardKey) {
			
			Logger.logError(getClass(), "onCardDetected = " + cardKey);
			if (!cardHandled) {
				cardHandled = true;
				switch (cardKey) {
				// IC card: no data is read here; the state is dispatched, then dispatchState(2),
				// then handler message 1 hands off to the contact flow, and return skips the
				// closing log.
				case 1:
					DataVerify.getInstance().onIccCardDetected();
					terminal.transState = 259;
					EmvConfig.getInstance().cardRecord.cardType = "icc";
					
					terminal.transParams.setCardKind(CardKind.ICC);
					Logger.logError(getClass(), "icc");
					PosEmvCoreManager.getDefault().unregisterListener(this);
					ResultDispatcher.getInstance().dispatch(1, terminal.transState, null);
					
					
					ResultDispatcher.getInstance().dispatchState(2);
					
					handlerHolder.getHandler().sendEmptyMessage(1);
					return;
				// Contactless card: the state is dispatched first, then dealWithPiccEvent runs on
				// this callback thread; any exception from it is reported on channel 0 with code
				// 0xff11 instead of propagating.
				case 2:
					DataVerify.getInstance().onPiccCardDetected();
					terminal.transState = 260;
					EmvConfig.getInstance().cardRecord.cardType = "picc";
					terminal.transParams.setCardKind(CardKind.PICC);
					Logger.logInfo(getClass(), "已检测到 PICC ");
					TransactionResult traRes = new TransactionResult(new Intent());
					traRes.setState(260);
					PosEmvCoreManager.getDefault().unregisterListener(this);
					ResultDispatcher.getInstance().dispatch(1, terminal.transState, traRes.getIntent());
					
					try {
						dealWithPiccEvent();
					} catch (Exception e) {
						Logger.logInfo(getClass(), "dealWithPiccEvent检测到异常 ");
						Intent piccErrorIntent = new Intent();
						piccErrorIntent.putExtra("state", "PBOC");
						piccErrorIntent.putExtra("code", 0xff11);
						ResultDispatcher.getInstance().dispatch(0, piccErrorIntent,null);
					}
					
					break;
				// Magnetic card: track 1 is optional, track 2 is required, and track 3 is read
				// only after track 2 succeeds.
				case 4:
					Logger.logError(getClass(), "检测到磁条卡");
					DataVerify.getInstance().onMagCardDetected();
					terminal.transState = 258;
					EmvConfig.getInstance().cardRecord.cardType = "mag";
					// Index 0 to 2 stand for tracks 1 to 3; for example, a swipe that yields only
					// tracks 2 and 3 ends as {false, true, true}.
					boolean[] traceFlag = { false, false, false };
					Intent intent = new Intent();
					MagCardData magCardData = new MagCardData(intent);
					String[] chuCiTrackData = new String[3];
					Logger.logError(getClass(), "处理一磁道数据");
					byte[] traceData = null;
					// Tracks come from CardSearcher when the card service is enabled, otherwise
					// from the EMV core; tracks 2 and 3 use the same rule.
					if(ServiceManager.getInstence().isCardReaderSupported()){
						traceData = cardService.getTraceData(1);
					}else{
						traceData = emvManager.EmvReadMagData(1);
					}
					if (null != traceData) {
						chuCiTrackData[0] = new String(traceData);
						traceFlag[0] = true;
						Logger.logError(getClass(), "一磁道数据长度为：" + traceData.length);
					}

					byte[] trackdata;
					Logger.logError(getClass(), "处理二磁道数据");
					if(ServiceManager.getInstence().isCardReaderSupported()){
						trackdata = cardService.getTraceData(2);
					}else{
						trackdata = emvManager.EmvReadMagData(2);
					}
					// Without track 2 the device is released and state 258 is still dispatched,
					// but with all flags false and no track text attached, so receivers must check
					// the flags.
					if (null == trackdata) {
						emvManager.EmvDevRelease();
						traceFlag[0] = false;
						traceFlag[1] = false;
						traceFlag[2] = false;
						magCardData.setTrackFlags(traceFlag);
						PosEmvCoreManager.getDefault().unregisterListener(this);
						ResultDispatcher.getInstance().dispatch(1, terminal.transState, magCardData.getIntent());

					} else {
						chuCiTrackData[1] = new String(trackdata);
						Logger.logError(getClass(), "获取的二磁道数据长度为:" + trackdata.length);
						magCardData.setTrack2(new String(trackdata));
						// The equals value and the D value are both parsed by StringUtils from the
						// raw track 2 bytes, not from the decoded string.
						magCardData.setEqualsValue(StringUtils.parseEqualsValue(trackdata));
						magCardData.setDValue(StringUtils.parseDValue(trackdata));
						traceFlag[1] = true;
						byte[] track3Data;
						if(ServiceManager.getInstence().isCardReaderSupported()){
							track3Data = cardService.getTraceData(3);
						}else{
							track3Data = emvManager.EmvReadMagData(3);
						}
						if (null != track3Data) {
							magCardData.setTrack3(new String(track3Data));
							traceFlag[2] = true;
							chuCiTrackData[2] = new String(track3Data);
						} else {
							traceFlag[2] = false;
						}
						magCardData.setTrackFlags(traceFlag);
						// The card number is the readTagPrefix result over the whole of track 2;
						// the same value feeds the card number, the masked log, the masked number
						// and transParams.
						magCardData.setCardNo(StringUtils.readTagPrefix(trackdata, trackdata.length));
						Logger.logInfo(getClass(), "磁条卡maskcardno = " + StringUtils.maskCardNumber(StringUtils.readTagPrefix(trackdata, trackdata.length), true));
						magCardData.setMaskedCardNo(StringUtils.maskCardNumber(StringUtils.readTagPrefix(trackdata, trackdata.length), true));
						terminal.transParams.setCardNo(StringUtils.readTagPrefix(trackdata, trackdata.length));
						
						magCardData.setTrackFlags(traceFlag);
						magCardData.setTracks(chuCiTrackData);
						PosEmvCoreManager.getDefault().unregisterListener(this);
						// cardInfo is stored before onInfo so that the info ServiceManager
						// receives from cardRecord already contains this card.
						EmvConfig.getInstance().cardRecord.cardInfo = magCardData.getCardInfo();
						ServiceManager.getInstence().onInfo(EmvConfig.getInstance().cardRecord.getInfo());
						// The beep happens only on this listener path; a swipe found by searchCard
						// is reported without it.
						PosAccessoryManager.getDefault().setBeep(true, 3 * 1000, 100);
						ResultDispatcher.getInstance().dispatch(1, terminal.transState, magCardData.getIntent());
					}

					break;
				// M1 card: a failure in getCardInfo is only printed, and the serial number then
				// comes from the freshly constructed PosCardInfo.
				case 8:
					
					PosCardInfo posCardInfo = new PosCardInfo();
					try {
						ServiceManager.getInstence().getCard().getCardInfo(2, posCardInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Logger.logInfo(getClass(), "posCardInfo.mCardType = " + posCardInfo.mCardType);
					terminal.transState = 261;
					EmvConfig.getInstance().cardRecord.cardType = "m1";
					Logger.logInfo(getClass(), "已检测到 M1 ");
					TransactionResult trans = new TransactionResult(new Intent());
					trans.setState(261);
					trans.setSerialNum(posCardInfo.mSerialNum);
					PosEmvCoreManager.getDefault().unregisterListener(this);
					ResultDispatcher.getInstance().dispatch(1, terminal.transState, trans.getIntent());
					
					break;
				// Other keys are ignored, but cardHandled has already been set, so later callbacks
				// in this search are ignored too.
				default:
					break;
				}
			}
			Logger.logInfo(getClass(), "unregisterListener");

		}

		@Override
		public void onError(PosEmvCoreManager sender, int errCode, int csn) {
			Logger.logError(getClass(), "onError = " + errCode);
			Intent errIntent = new Intent();
			switch (errCode) {
			case 1:
				PosEmvCoreManager.getDefault().unregisterListener(this);
				terminal.transState = 257;
				errIntent.putExtra("state", "PBOC");
				errIntent.putExtra("code", -8);
				Logger.logError(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
				ResultDispatcher.getInstance().dispatchIntent(0, errIntent);
				break;
			case 2:
				PosEmvCoreManager.getDefault().unregisterListener(this);
				terminal.transState = 257;
				errIntent.putExtra("state", "PBOC");
				errIntent.putExtra("code", 170);
				Logger.logError(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
				ResultDispatcher.getInstance().dispatchIntent(0, errIntent);
				break;
			default:
				PosEmvCoreManager.getDefault().unregisterListener(this);
				terminal.transState = 257;
				errIntent.putExtra("state", "PBOC");
				errIntent.putExtra("code", 170);
				Logger.logError(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
				ResultDispatcher.getInstance().dispatchIntent(0, errIntent);
				break;
			}
			Logger.logInfo(getClass(), "unregisterListener");

		}

		@Override
		public void onInfo(PosEmvCoreManager sender, int infoType, int csn) {
			Logger.logInfo(getClass(), "onInfo");

		}
	};

	String label = "";

	private ResultHolder resultHolder = null;

	/**
	 * The first call loads EmvConfig into terminal and passes it to flowHelper; later calls return
	 * the same instance without reloading.
	 */
	public static CardDetector getInstance() {
		if (instance == null) {
			Logger.logInfo(CardDetector.class, "实例化comService");
			terminal =  EmvConfig.getInstance();
			instance = new CardDetector();
			flowHelper.setConfig(terminal);
			Logger.logInfo(CardDetector.class, "获取comService");
		}
		Logger.logInfo(CardDetector.class, "初始化comService完成");
		return instance;
	}

	/**
	 * Options for EmvDevDetectExt; searchCard adds picccard-mode "a,b,m" before polling.
	 */
	JSONObject cardParams = new JSONObject();
	/**
	 * Result of the latest EmvDevDetectExt call; searchCard treats 1 as IC, 2 as contactless or M1
	 * and 4 as magnetic.
	 */
	int detectResult = 0;
	/**
	 * Built by startDetection and reused by searchCard for each EmvDevDetectExt call.
	 */
	int devMode = 0;


	// 注册监听并按配置的卡类型开始寻卡
	public int startDetection() {
		Logger.logInfo(getClass(), "SendMagCardInitCmd>>>");
		// Releasing first stops any earlier detection and clears emvManager, which is why it is
		// fetched again just below.
		releaseDevice();
		if (null == emvManager) {
			emvManager = PosEmvCoreManager.getDefault();
		}
		emvManager.EmvEnvInit();
		Logger.logInfo(getClass(), "registerListener");
		// Registered before detection starts so that events from either detector reach the
		// listener.
		PosEmvCoreManager.getDefault().registerListener(eventListener);
		Logger.logInfo(getClass(), "进入设备检测----寻卡");

		if (ServiceManager.getInstence().isCardReaderSupported()) {
			// 走新单卡接口，走新的流程
			Logger.logInfo(getClass(), "进入设备检测----走新的单卡流程");
			// A new CardSearcher is made on each start and kept in the static field so
			// releaseDevice can stop it.
			cardService = new CardSearcher();
		}

		// devMode bits: 4 = magnetic, 1 = IC, 2 = RF. For example, magnetic plus IC gives 5. When
		// the card service is enabled the bits stay unset, because the flags go to CardSearcher
		// instead.
		devMode = 0;

		if (terminal.transParams.getCardTypeConfig().isMagCardUsed()) {
			Logger.logInfo(getClass(), "isMagCardUsed");
			if(ServiceManager.getInstence().isCardReaderSupported()){
				cardService.setMagEnabled(true);
			}else{
				devMode |= 4;
			}
		}
		if (terminal.transParams.getCardTypeConfig().isICCardUsed()) {
			Logger.logInfo(getClass(), "isICCardUsed");
			if(ServiceManager.getInstence().isCardReaderSupported()){
				cardService.setIcEnabled(true);
			}else{
				devMode |= 1;
			}
		}
		if (terminal.transParams.getCardTypeConfig().isRFCardUsed()) {
			Logger.logInfo(getClass(), "isRFCardUsed");
			if(ServiceManager.getInstence().isCardReaderSupported()){
				cardService.setPiccEnabled(true);
			}else{
				devMode |= 2;
			}
		}
		// With no card type configured, all three bits are set, giving 7.
		if (devMode == 0) {
			devMode = 1 | 2
					| 4;
		}
		// Contactless is turned off unless the transaction type is one of the seven listed; for
		// example, mask 7 with any other type becomes 7 & ~2 = 5.
		if ((EmvConfig.getInstance().transParams.getTransType() != 258)
				&& (EmvConfig.getInstance().transParams.getTransType() != 259)
				&& (EmvConfig.getInstance().transParams.getTransType() != 260)
				&& (EmvConfig.getInstance().transParams.getTransType() != 278)
				&& (EmvConfig.getInstance().transParams.getTransType() != 280)
				&& (EmvConfig.getInstance().transParams.getTransType() != 281)
				&& (EmvConfig.getInstance().transParams.getTransType() != 282)) {
			if(ServiceManager.getInstence().isCardReaderSupported()){
				cardService.setPiccEnabled(false);
			}else{
				devMode &= (~2);
			}
		}
		emvManager.EmvEnvInit();

		// Unless the configuration keeps them, the first two bytes of the qPBOC terminal
		// transaction attributes are overwritten with fixed values and the rest are written back
		// unchanged.
		if (!(terminal.transParams.isKeepTransAttr())) {
			byte[] transattr = emvManager.QPbocGetTerminalTransAttr();
			transattr[0x00] = 0x36;
			transattr[0x01] = (byte) 0x80;
			emvManager.QPbocSetTerminalTransAttr(transattr);
		}
		Logger.logInfo(getClass(), "EmvGetTermInfo = " + emvManager.EmvGetTermInfo().toString());
		Logger.logInfo(getClass(), "QPbocGetTerminalTransAttr = " + HexUtil.toHexString(emvManager.QPbocGetTerminalTransAttr(), 0, emvManager.QPbocGetTerminalTransAttr().length, true));
		int iRet = 0;
		// EmvDevDetect takes milliseconds, while CardSearcher gets the configured value unchanged.
		// For example, 60 becomes 60000 for the EMV core and stays 60 for CardSearcher.
		int iTimeout = EmvConfig.getInstance().timeout;
		iTimeout *= 1000;
        if(ServiceManager.getInstence().isCardReaderSupported()){
            cardService.setTimeout(EmvConfig.getInstance().timeout);
        }


		// Cleared before any polling starts so that a stop request from an earlier search does not
		// end this one.
		searchCancelled = false;
		
		DataVerify.getInstance().onSearchStart();
		// M1 without the card service hands over to the searchCard thread and returns 0 at once,
		// leaving the listener registered; results arrive later through ResultDispatcher.
		if(terminal.transParams.getCardTypeConfig().isM1CardUsed()){
			// 开启M1寻卡
			if(!ServiceManager.getInstence().isCardReaderSupported()){
				// 走接口。
				searchCard(iTimeout);
				return 0;
			}else{
				cardService.setM1Enabled(true);
				// 走服务
			}
			
		}

		if(ServiceManager.getInstence().isCardReaderSupported()){
			Logger.logInfo(getClass(), "走新寻卡接口");
			iRet = cardService.startDetect(eventListener);
		}else{
			Logger.logInfo(getClass(), "走老寻卡接口 DevMode = "+devMode);
			iRet = emvManager.EmvDevDetect(devMode, iTimeout);
			// On a non-zero return only the EMV core path unregisters the listener, and the code
			// goes back to the caller unchanged.
			if(iRet != 0){
				PosEmvCoreManager.getDefault().unregisterListener(eventListener);
			}
		}
		Logger.logInfo(getClass(), "EmvDevDetect>>>() >>>> ret :" + iRet);
		return iRet;

	}
	
	// 在后台线程中轮询寻卡（含M1卡），直到寻到卡、超时或取消
	public void searchCard(int iTimeout){
		try {
			Logger.logInfo(getClass(), "寻M1卡");
			cardParams.put("picccard-mode", "a,b,m");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The start time is taken before the thread starts, so the timeout counts from this call.
		final long startTime = System.currentTimeMillis();
		final int timeout = iTimeout;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (true) {
					Logger.logInfo(getClass(), "searchCard brgin :");
					boolean t = TimeoutChecker.isTimeout(startTime, timeout);
					// A timeout is reported like onError code 1: the listener is unregistered, the
					// state becomes 257 and code -8 goes out on channel 0.
					if (t) {
						Logger.logInfo(getClass(), "searchCard brgin timeout:");

						PosEmvCoreManager.getDefault().unregisterListener(eventListener);
						terminal.transState = 257;
						Intent intent = new Intent();
						intent.putExtra("state", "PBOC");
						intent.putExtra("code", -8);
						Logger.logError(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
						ResultDispatcher.getInstance().dispatchIntent(0, intent);
						return;

					}
					if (searchCancelled) {
						Logger.logInfo(getClass(), "退出寻卡");
						break;
					}
					Logger.logInfo(getClass(), "EmvDevDetectExt() >>>> begin :");

					// Any result other than 1, 2 or 4 falls to default, and the loop tries again
					// at once with no pause.
					detectResult = emvManager.EmvDevDetectExt(devMode, 0, cardParams.toString());
					Logger.logInfo(getClass(), "EmvDevDetectExt() >>>> ret :" + detectResult);

					// 寻卡成功，根据返回状态，上传上层状态；
					switch (detectResult) {
					case 1:
						terminal.transState = 259;
						EmvConfig.getInstance().cardRecord.cardType = "icc";
						terminal.transParams.setCardKind(CardKind.ICC);
						Logger.logError(getClass(), "icc");
						PosEmvCoreManager.getDefault().unregisterListener(eventListener);
						ResultDispatcher.getInstance().dispatch(1,terminal.transState, null);
										
						ResultDispatcher.getInstance().dispatchState(2);
						
						handlerHolder.getHandler().sendEmptyMessage(1);
	
						return;
					// A 2 found with the "a,b,m" options is checked again: detecting with empty
					// options and getting 2 counts as a contactless card, otherwise a second
					// detection with the options and 2 counts as M1, and anything else sleeps 100
					// ms and loops.
					case 2:
						Logger.logInfo(getClass(), "寻到M卡，准备下电寻A卡 :");
						// releaseDevice sets emvManager to null, so it has to be fetched again
						// before EmvEnvInit.
						releaseDevice();
						if (null == emvManager) {
		
							emvManager = PosEmvCoreManager.getDefault();
		
						}
						emvManager.EmvEnvInit();
		
						detectResult = emvManager.EmvDevDetectExt(devMode, 0, "");
		
						Logger.logInfo(getClass(), "EmvDevDetect() >>>> ret :" + detectResult);
		
						if (detectResult == 2) {
		
							Logger.logInfo(getClass(), "寻A卡成功 :");
		
							terminal.transState = 260;
							EmvConfig.getInstance().cardRecord.cardType = "picc";
							terminal.transParams.setCardKind(CardKind.PICC);
							Logger.logInfo(getClass(), "已检测到 PICC ");
							TransactionResult plTraRes = new TransactionResult(new Intent());
							plTraRes.setState(260);
							PosEmvCoreManager.getDefault().unregisterListener(eventListener);
							ResultDispatcher.getInstance().dispatch(1,terminal.transState, plTraRes.getIntent());
							
							try {
								dealWithPiccEvent();
							} catch (Exception e) {
								Logger.logInfo(getClass(), "dealWithPiccEvent检测到异常 ");
								Intent piccErrorIntent = new Intent();
								piccErrorIntent.putExtra("state", "PBOC");
								piccErrorIntent.putExtra("code", 0xff11);
								ResultDispatcher.getInstance().dispatch(0, piccErrorIntent,null);
							}
		
							return;
		
		
						}
						Logger.logInfo(getClass(), "寻A卡失败 ，再寻M卡:");
						releaseDevice();
						if (null == emvManager) {
		
							emvManager = PosEmvCoreManager.getDefault();
		
						}
						emvManager.EmvEnvInit();
		
						Logger.logInfo(getClass(), "EmvDevDetectExt() >>>> begin :");
		
						detectResult = emvManager.EmvDevDetectExt(devMode, 0, cardParams.toString());
		
						Logger.logInfo(getClass(), "EmvDevDetectExt() >>>> ret :" + detectResult);
		
						if(detectResult == 2){
							Logger.logInfo(getClass(), "寻M卡成功:");
							PosCardInfo posCardInfo = new PosCardInfo();
							try {
								ServiceManager.getInstence().getCard().getCardInfo(2, posCardInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Logger.logInfo(getClass(), "posCardInfo.mCardType = " + posCardInfo.mCardType);
							terminal.transState = 261;
							EmvConfig.getInstance().cardRecord.cardType = "m1";
							Logger.logInfo(getClass(), "已检测到 M1 ");
							TransactionResult trans = new TransactionResult(new Intent());
							trans.setState(261);
							trans.setSerialNum(posCardInfo.mSerialNum);
							PosEmvCoreManager.getDefault().unregisterListener(eventListener);
							ResultDispatcher.getInstance().dispatch(1, terminal.transState, trans.getIntent());
							
							return;
							
		
						}else{
							Logger.logInfo(getClass(), "寻M卡失败，重新寻卡:");
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
					// Same track handling as the listener branch, except it always reads from the
					// EMV core and does not call DataVerify or beep.
					case 4: //检测到磁条卡
						Logger.logError(getClass(), "检测到磁条卡");
						terminal.transState = 258;
						EmvConfig.getInstance().cardRecord.cardType = "mag";
						boolean[] traceFlag = { false, false, false };
						Intent intent = new Intent();
						MagCardData magCardData = new MagCardData(intent);
						String[] chuCiTrackData = new String[3];
						Logger.logError(getClass(), "处理一磁道数据");
						byte[] traceData = emvManager.EmvReadMagData(1);
						if (null != traceData) {
							chuCiTrackData[0] = new String(traceData);
							traceFlag[0] = true;
							Logger.logError(getClass(), "一磁道数据长度为：" + traceData.length);
						}
	
						byte[] trackdata;
						Logger.logError(getClass(), "处理二磁道数据");
						trackdata = emvManager.EmvReadMagData(2);
						if (null == trackdata) {
							emvManager.EmvDevRelease();
							traceFlag[0] = false;
							traceFlag[1] = false;
							traceFlag[2] = false;
							magCardData.setTrackFlags(traceFlag);
							PosEmvCoreManager.getDefault().unregisterListener(eventListener);
							ResultDispatcher.getInstance().dispatch(1, terminal.transState, magCardData.getIntent());
							return;
						} else {
							chuCiTrackData[1] = new String(trackdata);
							Logger.logError(getClass(), "获取的二磁道数据长度为:" + trackdata.length);
							magCardData.setTrack2(new String(trackdata));
							magCardData.setEqualsValue(StringUtils.parseEqualsValue(trackdata));
							magCardData.setDValue(StringUtils.parseDValue(trackdata));
							traceFlag[1] = true;
							
							byte[] track3Data = emvManager.EmvReadMagData(3);
							if (null != track3Data) {
								magCardData.setTrack3(new String(track3Data));
								traceFlag[2] = true;
								chuCiTrackData[2] = new String(track3Data);
							} else {
								traceFlag[2] = false;
							}
							magCardData.setTrackFlags(traceFlag);
							magCardData.setCardNo(StringUtils.readTagPrefix(trackdata, trackdata.length));
							Logger.logInfo(getClass(), "磁条卡maskcardno = " + StringUtils.maskCardNumber(StringUtils.readTagPrefix(trackdata, trackdata.length), true));
							magCardData.setMaskedCardNo(StringUtils.maskCardNumber(StringUtils.readTagPrefix(trackdata, trackdata.length), true));
		
							terminal.transParams.setCardNo(StringUtils.readTagPrefix(trackdata, trackdata.length));
							
							magCardData.setTrackFlags(traceFlag);
							magCardData.setTracks(chuCiTrackData);
							PosEmvCoreManager.getDefault().unregisterListener(eventListener);
		
							EmvConfig.getInstance().cardRecord.cardInfo = magCardData.getCardInfo();
							ServiceManager.getInstence().onInfo(EmvConfig.getInstance().cardRecord.getInfo());
		
							ResultDispatcher.getInstance().dispatch(1, terminal.transState, magCardData.getIntent());
		
						}
						
						// Returning ends the poller thread after the swipe is reported.
						return;
					default:
						break;
					}
				}
			}
		}).start();
	}

	// 释放设备
	public void releaseDevice() {
		if (emvManager != null) {
			emvManager.EmvDevRelease();
			emvManager = null;
		}
		if(ServiceManager.getInstence().isCardReaderSupported()){
			if (cardService != null) {
				cardService.stopDetect();
			}
		}
	}

	/**
	 * Transaction types 259, 260, 282 and 272 take the simple route: activateRfCard returning 0
	 * dispatches an EasyFlowResult on channel 5, and any other value goes out on channel 0 with
	 * code 143 and the value as err_code. Every other type runs the full flow through flowHelper.
	 */
	public static void dealWithPiccEvent() {
		Logger.logInfo(CardDetector.class, "dealWithPiccEvent");
		if (terminal.transParams.getTransType() == 259
				|| terminal.transParams.getTransType() == 260
				|| terminal.transParams.getTransType() == 282
				|| terminal.transParams.getTransType() == 272) {
			Logger.logInfo(CardDetector.class, "走简易流程");
			int iRet = flowHelper.activateRfCard();
			if(iRet == 0){
				//成功
				EasyFlowResult easyFlowRet = new EasyFlowResult(new Intent());
				ResultDispatcher.getInstance().dispatchIntent(5, easyFlowRet.getIntent());
			}else{
				Intent intent = new Intent();
				intent.putExtra("state", "activate_rf_card");
				intent.putExtra("code", 143);
				intent.putExtra("err_code", iRet);
				ResultDispatcher.getInstance().dispatchIntent(0, intent);
			}
			
		} else {
			Logger.logInfo(CardDetector.class, "不走简易流程");
			// A missing card kind is replaced with "0" so that flowHelper always receives a value.
			if (terminal.transParams.getCardKind() == null) {
				terminal.transParams.setCardKind("0");
			}
			flowHelper.setCardKind(terminal.transParams.getCardKind());
			flowHelper.process();
		}
	}

}
