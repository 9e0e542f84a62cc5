package com.lantafen.util;

import android.content.Context;
import android.os.Handler;

import com.lantafen.reader.BoRuiTeBleReader;
import com.lantafen.reader.BoRuiTeReader;
import com.lantafen.util.CardReader;
import com.lantafen.reader.HangTianPosReader;
import com.lantafen.reader.HangTianXinXiReader;
import com.lantafen.reader.MingHuaReader;
import com.lantafen.reader.WoQiReader;
import com.lantafen.reader.WqBleReader;
import com.lantafen.reader.WqNfcReader;
import com.lantafen.reader.YouBoXunReader;
import com.lantafen.reader.ZheXingReader;
import com.lantafen.task.BaoJi5Task;
import com.lantafen.task.BaoJi8Task;
import com.lantafen.task.BaoJi9Task;
import com.lantafen.task.CardTaskThread;
import com.lantafen.task.CardType02AltTask;
import com.lantafen.task.CardType02Task;
import com.lantafen.task.CardType03Task;
import com.lantafen.task.CardType04Task;
import com.lantafen.task.CardType04Thread;
import com.lantafen.task.CardType05Task;
import com.lantafen.task.CardType06Task;
import com.lantafen.task.CardType07Task;
import com.lantafen.task.CardType08Task;
import com.lantafen.task.CardType10Task;
import com.lantafen.task.CardType13Task;
import com.lantafen.task.CardType13Thread;
import com.lantafen.task.CardType15Task;
import com.lantafen.task.CardType16Task;
import com.lantafen.task.CardType17Task;
import com.lantafen.task.CardType18Task;
import com.lantafen.task.CardType19Task;
import com.lantafen.task.CardType27LogicTask;
import com.lantafen.task.CardType27Task;
import com.lantafen.task.CardType28CpuTask;
import com.lantafen.task.CardType28RecycleCheckTask;
import com.lantafen.task.CardType28RecycleTask;
import com.lantafen.task.CardType28Task;
import com.lantafen.task.CardType28Thread;
import com.lantafen.task.CardType31Task;
import com.lantafen.task.CardType32Task;
import com.lantafen.task.CardType38Task;
import com.lantafen.task.CardType39Task;
import com.lantafen.task.CardType45LogicTask;
import com.lantafen.task.CardType45Sub12Task;
import com.lantafen.task.CardType45Sub18Task;
import com.lantafen.task.CardType47Task;
import com.lantafen.task.CardType5001Task;
import com.lantafen.task.CardType5200CpuTask;
import com.lantafen.task.CardType5200Task;
import com.lantafen.task.CardType7000Task;
import com.lantafen.task.CardType8001Sub0Task;
import com.lantafen.task.CardType8001Sub1Task;
import com.lantafen.task.CardType8031Task;
import com.lantafen.task.CpuCardThread;
import com.lantafen.task.LogicCardThread;
import com.lantafen.task.NanNing16Task;
import com.lantafen.task.RecycleCheckThread;
import com.lantafen.task.RecycleThread;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.ICardMaker;

/**
 * Static entry point that picks a reader for a factory and routes card requests to worker threads.
 * Every start method returns at once, and results reach the caller only through the Handler
 * carried in the params.
 */
public class CardDispatcher {

	/**
	 * These three fields are process-wide and are overwritten by each init call, so the last
	 * successful or failed switch to a known factory wins.
	 */
	public static EnumFactory factory = EnumFactory.FTY_MINGHUA;
	/**
	 * The device type is the enum ordinal written as a string, so reordering EnumDevType changes
	 * the value reported here.
	 */
	public static String devType = String.valueOf(EnumDevType.TERMINAL_UNKNOWN.ordinal());
	public static CardReader reader = null;

	public static CardReader getReader() {
		return reader;
	}

	public static String getDevType() {
		return devType;
	}

	// Selects the reader for the given factory and initialises it with the context.
	public static boolean init(EnumFactory fty, Context context) {
		boolean result;
		// Fields are assigned before reader.init runs, so if init returns false the dispatcher
		// still points at the new factory and reader.
		switch (fty) {
		case FTY_MINGHUA:
			CardDispatcher.factory = EnumFactory.FTY_MINGHUA;
			devType = String.valueOf(EnumDevType.TERMINAL_MW.ordinal());
			reader = MingHuaReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_WOQI:
			CardDispatcher.factory = EnumFactory.FTY_WOQI;
			devType = String.valueOf(EnumDevType.TERMINAL_WQ.ordinal());
			reader = WoQiReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_YOUBOXUN:
			CardDispatcher.factory = EnumFactory.FTY_YOUBOXUN;
			devType = String.valueOf(EnumDevType.TERMINAL_POS.ordinal());
			reader = YouBoXunReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_ZHEXING:
			CardDispatcher.factory = EnumFactory.FTY_ZHEXING;
			devType = String.valueOf(EnumDevType.TERMINAL_BLE.ordinal());
			reader = ZheXingReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_HANGTIANXINXI:
			CardDispatcher.factory = EnumFactory.FTY_HANGTIANXINXI;
			devType = String.valueOf(EnumDevType.TERMINAL_HTXX.ordinal());
			reader = HangTianXinXiReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_HANGTIANPOS:
			CardDispatcher.factory = EnumFactory.FTY_HANGTIANPOS;
			devType = String.valueOf(EnumDevType.TERMINAL_HTPOS.ordinal());
			reader = HangTianPosReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_WQNFC:
			CardDispatcher.factory = EnumFactory.FTY_WQNFC;
			devType = String.valueOf(EnumDevType.TERMINAL_WQNFC.ordinal());
			reader = WqNfcReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_WQBLE:
			CardDispatcher.factory = EnumFactory.FTY_WQBLE;
			devType = String.valueOf(EnumDevType.TERMINAL_WQBLE.ordinal());
			reader = WqBleReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_BORUITE:
			CardDispatcher.factory = EnumFactory.FTY_BORUITE;
			devType = String.valueOf(EnumDevType.TERMINAL_BORUITE.ordinal());
			reader = BoRuiTeReader.getInstance();
			result = reader.init(context);
			break;
		case FTY_BORUITE_BLE:
			CardDispatcher.factory = EnumFactory.FTY_BORUITE_BLE;
			devType = String.valueOf(EnumDevType.TERMINAL_BORUITE_BLE.ordinal());
			reader = BoRuiTeBleReader.getInstance();
			result = reader.init(context);
			break;
		// FTY_POS_SM gets the same WoQiReader singleton as FTY_WOQI and differs only in its device
		// type, so initialising either one reconfigures the shared instance.
		case FTY_POS_SM:
			CardDispatcher.factory = EnumFactory.FTY_POS_SM;
			devType = String.valueOf(EnumDevType.TERMINAL_SMPOS.ordinal());
			reader = WoQiReader.getInstance();
			result = reader.init(context);
			break;
		// An unknown factory leaves factory, devType and reader as they were and reports false.
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Routes a general card request by master type, then by subtype where one applies.
	 * EC_CARD_TYPE_NOT_MATCH means the reader lacks the capability the type needs, and
	 * EC_CARD_NOT_SUPPORT means the type or subtype has no handler. This uses the reader in
	 * params, not the static reader field.
	 */
	public static void handleCard(CardParams params) {
		// The session begins before the insertion check, so it is started even when the request is
		// then rejected for a missing card.
		CardSession.begin(params);
		Handler handler = params.getHandler();
		CardReader cardReader = params.getReader();
		if (!cardReader.isCardInserted()) {
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromValue(params.getCardType())) {
		// A reader with primary support always takes CardType02Task; the alternate task is used
		// only when primary support is absent and secondary support is present.
		case CARD_TYPE_02:
			if (cardReader.supportsPrimaryCard()) {
				startCardType02(params);
				break;
			}
			if (cardReader.supportsSecondaryCard()) {
				startCardType02Alt(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_03:
			if (cardReader.supportsPrimaryCard()) {
				startCardType03(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_04:
			if (cardReader.supportsSmartCard()) {
				startCardType04(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_05:
			if (cardReader.supportsPrimaryCard()) {
				startCardType05(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_06:
			if (cardReader.supportsStorageCard()) {
				startCardType06(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_07:
			if (cardReader.supportsStorageCard()) {
				startCardType07(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_08:
			if (cardReader.supportsSpecialCard()) {
				startCardType08(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_10:
			if (cardReader.supportsPrimaryCard()) {
				startCardType10(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_13:
			if (cardReader.supportsSmartCard()) {
				startCardType13(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_15:
			if (cardReader.supportsStorageCard()) {
				startCardType15(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_16:
			if (cardReader.supportsPrimaryCard()) {
				startCardType16(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_17:
			if (cardReader.supportsPrimaryCard()) {
				startCardType17(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_18:
			if (cardReader.supportsStorageCard()) {
				startCardType18(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_19:
			if (cardReader.supportsStorageCard()) {
				startCardType19(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_27:
			if (cardReader.supportsPrimaryCard()) {
				startCardType27(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_28:
			if (cardReader.supportsSmartCard()) {
				startCardType28(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_31:
			if (cardReader.supportsSmartCard()) {
				startCardType31(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_32:
			if (cardReader.supportsSmartCard()) {
				startCardType32(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Types 33 and 35 skip the capability check here because each subtype in handleNanNing and
		// handleBaoJi checks its own.
		case CARD_TYPE_33:
			handleNanNing(params);
			break;
		case CARD_TYPE_38:
			if (cardReader.supportsPrimaryCard()) {
				startCardType38(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_39:
			if (cardReader.supportsPrimaryCard()) {
				startCardType39(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_35:
			handleBaoJi(params);
			break;
		// Capability is checked before subtype, so a reader without primary support reports
		// NOT_MATCH even for an unknown subtype. The subtype must be non-null, because equals is
		// called on it.
		case CARD_TYPE_45:
			if (cardReader.supportsPrimaryCard()) {
				if (params.getSubType().equals("12")) {
					startCardType45Sub12(params);
					break;
				}
				if (params.getSubType().equals("18")) {
					startCardType45Sub18(params);
					break;
				}
				EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_47:
			if (cardReader.supportsPrimaryCard()) {
				startCardType47(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_5001:
			if (cardReader.supportsPrimaryCard()) {
				startCardType5001(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Type 5002 runs the same task as type 5001.
		case CARD_TYPE_5002:
			if (cardReader.supportsPrimaryCard()) {
				startCardType5001(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Subtypes "11" and "12" start the same task, so CardType5200Task must tell them apart
		// from params itself.
		case CARD_TYPE_5200:
			if (cardReader.supportsSmartCard()) {
				if (params.getSubType().equals("11")) {
					startCardType5200(params);
					break;
				}
				if (params.getSubType().equals("12")) {
					startCardType5200(params);
					break;
				}
				EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_7000:
			if (cardReader.supportsPrimaryCard()) {
				startCardType7000(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Here the subtype is checked first, so an unknown subtype gives NOT_SUPPORT whatever the
		// reader can do. Subtype "0" needs primary support and subtype "1" needs storage support.
		case CARD_TYPE_8001:
			if (params.getSubType().equals("0")) {
				if (cardReader.supportsPrimaryCard()) {
					startCardType8001Sub0(params);
					break;
				}
				EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			if (params.getSubType().equals("1")) {
				if (cardReader.supportsStorageCard()) {
					startCardType8001Sub1(params);
					break;
				}
				EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_8031:
			if (cardReader.supportsPrimaryCard()) {
				startCardType8031(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Master types that fromValue maps but this switch does not list all end here with
		// NOT_SUPPORT.
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * Maps type 33 subtypes onto tasks. Several reuse tasks of other master types, so changing
	 * those tasks also changes the behaviour here.
	 */
	private static void handleNanNing(CardParams params) {
		CardReader cardReader = params.getReader();
		Handler handler = params.getHandler();
		switch (ICardMaker.NanNing.fromValue(params.getSubType())) {
		case CARD_TYPE_NN_15:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_NN_16:
			if (cardReader.supportsPrimaryCard()) {
				startNanNing16(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// NN_17 runs the type 15 task.
		case CARD_TYPE_NN_17:
			if (cardReader.supportsStorageCard()) {
				startCardType15(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// NN_18 runs the type 18 task.
		case CARD_TYPE_NN_18:
			if (cardReader.supportsStorageCard()) {
				startCardType18(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// NN_19 runs the type 10 task.
		case CARD_TYPE_NN_19:
			if (cardReader.supportsPrimaryCard()) {
				startCardType10(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_NN_110:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * Maps type 35 subtypes. Only BJ_1, BJ_5, BJ_8 and BJ_9 start a task, and every other subtype
	 * reports NOT_SUPPORT.
	 */
	private static void handleBaoJi(CardParams params) {
		CardReader cardReader = params.getReader();
		Handler handler = params.getHandler();
		switch (ICardMaker.BaoJi.fromValue(params.getSubType())) {
		// BJ_1 follows the same primary-then-secondary order as CARD_TYPE_02.
		case CARD_TYPE_BJ_1:
			if (cardReader.supportsPrimaryCard()) {
				startCardType02(params);
				break;
			}
			if (cardReader.supportsSecondaryCard()) {
				startCardType02Alt(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_2:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_3:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_4:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_5:
			if (cardReader.supportsStorageCard()) {
				startBaoJi5(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_6:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_7:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_8:
			if (cardReader.supportsStorageCard()) {
				startBaoJi8(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_9:
			if (cardReader.supportsStorageCard()) {
				startBaoJi9(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_10:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_11:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_12:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_13:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_14:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_15:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_16:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * CPU-card requests accept only types 28 and 5200. Unlike handleCard, this does not begin a
	 * CardSession.
	 */
	public static void handleCpuCard(CpuCardParams params) {
		Handler handler = params.getHandler();
		CardReader cardReader = params.getReader();
		if (!cardReader.isCardInserted()) {
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		// The card type is converted to an int before the lookup, unlike the other handlers, which
		// pass getCardType() straight to fromValue.
		ICardMaker.Master master = ICardMaker.Master.fromValue(Integer.valueOf(params.getCardType()).intValue());
		switch (master) {
		case CARD_TYPE_28:
			if (cardReader.supportsSmartCard()) {
				startCardType28Cpu(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_5200:
			if (cardReader.supportsSmartCard()) {
				startCardType5200Cpu(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * Logic-card requests accept only types 27 and 45, with no subtype split for 45. No
	 * CardSession is begun.
	 */
	public static void handleLogicCard(LogicCardParams params) {
		Handler handler = params.getHandler();
		CardReader cardReader = params.getReader();
		if (!cardReader.isCardInserted()) {
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromValue(params.getCardType())) {
		case CARD_TYPE_27:
			if (cardReader.supportsPrimaryCard()) {
				startCardType27Logic(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_45:
			if (cardReader.supportsPrimaryCard()) {
				startCardType45Logic(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * Only type 28 can be recycled. Any other type gets the recycle-specific error code, not
	 * EC_CARD_NOT_SUPPORT.
	 */
	public static void handleRecycle(RecycleParams params) {
		Handler handler = params.getHandler();
		CardReader cardReader = params.getReader();
		if (!cardReader.isCardInserted()) {
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromValue(params.getCardType())) {
		case CARD_TYPE_28:
			if (cardReader.supportsSmartCard()) {
				startRecycle(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT_RECYCLE);
			break;
		}
	}

	/**
	 * Same gate as handleRecycle: only type 28 with smart-card support reaches the check task.
	 */
	public static void handleRecycleCheck(RecycleCheckParams params) {
		Handler handler = params.getHandler();
		CardReader cardReader = params.getReader();
		if (!cardReader.isCardInserted()) {
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromValue(params.getCardType())) {
		case CARD_TYPE_28:
			if (cardReader.supportsSmartCard()) {
				startRecycleCheck(params);
				break;
			}
			EnumECode.send(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.send(handler, EnumECode.EC_CARD_NOT_SUPPORT_RECYCLE);
			break;
		}
	}

	/**
	 * Each start method builds a fresh task and a fresh thread per call. Nothing here stops two
	 * runs on the same reader from overlapping.
	 */
	private static void startCardType08(CardParams params) {
		CardType08Task task = new CardType08Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType15(CardParams params) {
		CardType15Task task = new CardType15Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType18(CardParams params) {
		CardType18Task task = new CardType18Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType19(CardParams params) {
		CardType19Task task = new CardType19Task(params);
		new CardTaskThread(task).start();
	}

	private static void startBaoJi9(CardParams params) {
		BaoJi9Task task = new BaoJi9Task(params);
		new CardTaskThread(task).start();
	}

	private static void startBaoJi8(CardParams params) {
		BaoJi8Task task = new BaoJi8Task(params);
		new CardTaskThread(task).start();
	}

	private static void startBaoJi5(CardParams params) {
		BaoJi5Task task = new BaoJi5Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType06(CardParams params) {
		CardType06Task task = new CardType06Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType07(CardParams params) {
		CardType07Task task = new CardType07Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType02Alt(CardParams params) {
		CardType02AltTask task = new CardType02AltTask(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType02(CardParams params) {
		CardType02Task task = new CardType02Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType03(CardParams params) {
		CardType03Task task = new CardType03Task(params);
		new CardTaskThread(task).start();
	}

	private static void startNanNing16(CardParams params) {
		NanNing16Task task = new NanNing16Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType16(CardParams params) {
		CardType16Task task = new CardType16Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType05(CardParams params) {
		CardType05Task task = new CardType05Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType10(CardParams params) {
		CardType10Task task = new CardType10Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType17(CardParams params) {
		CardType17Task task = new CardType17Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType27(CardParams params) {
		CardType27Task task = new CardType27Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType45Sub12(CardParams params) {
		CardType45Sub12Task task = new CardType45Sub12Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType45Sub18(CardParams params) {
		CardType45Sub18Task task = new CardType45Sub18Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType38(CardParams params) {
		CardType38Task task = new CardType38Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType39(CardParams params) {
		CardType39Task task = new CardType39Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType47(CardParams params) {
		CardType47Task task = new CardType47Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType5001(CardParams params) {
		CardType5001Task task = new CardType5001Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType8001Sub1(CardParams params) {
		CardType8001Sub1Task task = new CardType8001Sub1Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType8001Sub0(CardParams params) {
		CardType8001Sub0Task task = new CardType8001Sub0Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType7000(CardParams params) {
		CardType7000Task task = new CardType7000Task(params);
		new CardTaskThread(task).start();
	}

	private static void startCardType8031(CardParams params) {
		CardType8031Task task = new CardType8031Task(params);
		new CardTaskThread(task).start();
	}

	/**
	 * CardType04Thread also runs the type 31 task, so a change to that thread class affects both
	 * types.
	 */
	private static void startCardType04(CardParams params) {
		CardType04Task task = new CardType04Task(params);
		new CardType04Thread(task).start();
	}

	private static void startCardType31(CardParams params) {
		CardType31Task task = new CardType31Task(params);
		new CardType04Thread(task).start();
	}

	/**
	 * CardType13Thread also runs the type 32 task.
	 */
	private static void startCardType13(CardParams params) {
		CardType13Task task = new CardType13Task(params);
		new CardType13Thread(task).start();
	}

	private static void startCardType32(CardParams params) {
		CardType32Task task = new CardType32Task(params);
		new CardType13Thread(task).start();
	}

	/**
	 * CardType28Thread also runs the type 5200 task.
	 */
	private static void startCardType28(CardParams params) {
		CardType28Task task = new CardType28Task(params);
		new CardType28Thread(task).start();
	}

	private static void startCardType5200(CardParams params) {
		CardType5200Task task = new CardType5200Task(params);
		new CardType28Thread(task).start();
	}

	/**
	 * These public starters skip the insertion and capability checks done in the handle methods,
	 * so callers that use them directly must make those checks themselves.
	 */
	public static void startCardType27Logic(LogicCardParams params) {
		CardType27LogicTask task = new CardType27LogicTask(params);
		new LogicCardThread(task).start();
	}

	public static void startCardType45Logic(LogicCardParams params) {
		CardType45LogicTask task = new CardType45LogicTask(params);
		new LogicCardThread(task).start();
	}

	public static void startCardType28Cpu(CpuCardParams params) {
		CardType28CpuTask task = new CardType28CpuTask(params);
		new CpuCardThread(task).start();
	}

	public static void startCardType5200Cpu(CpuCardParams params) {
		CardType5200CpuTask task = new CardType5200CpuTask(params);
		new CpuCardThread(task).start();
	}

	/**
	 * The recycle task is always the type 28 task, which matches the single type accepted by
	 * handleRecycle.
	 */
	public static void startRecycle(RecycleParams params) {
		CardType28RecycleTask task = new CardType28RecycleTask(params);
		new RecycleThread(task).start();
	}

	public static void startRecycleCheck(RecycleCheckParams params) {
		CardType28RecycleCheckTask task = new CardType28RecycleCheckTask(params);
		new RecycleCheckThread(task).start();
	}
}
