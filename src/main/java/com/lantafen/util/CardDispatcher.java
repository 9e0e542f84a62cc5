/*
 * Chooses a vendor card reader and records it in static state, then routes each card request to a
 * task object that runs on a newly started thread. initDevice is the only method that writes the
 * factory, devType and device fields. The dispatch methods ignore those fields and use the reader
 * carried in their params, so the caller decides which reader a request acts on. Every dispatch
 * method first checks that a card is present, then maps the master type, and for some types a
 * subtype, to a starter, testing the card kind along the way. Problems found here go back as
 * EnumECode codes on the params' Handler. Once a thread is started, the method returns without
 * waiting for the task.
 */
package com.lantafen.util;

import android.content.Context;
import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.device.DeviceHtPos;
import com.lantafen.device.BrillianceCardReader;
import com.lantafen.device.YuweiCardReader;
import com.lantafen.device.PosCardDevice;
import com.lantafen.device.CardReaderDevice;
import com.lantafen.device.NfcCardAdapter;
import com.lantafen.device.SmartPosDevice;
import com.lantafen.device.CpuCardImpl;
import com.lantafen.charge.CardChargeTask2;
import com.lantafen.charge.KeyChangeChargeWriter;
import com.lantafen.charge.KeyedChargeWriter;
import com.lantafen.charge.SubmitThread;
import com.lantafen.charge.Charge24;
import com.lantafen.charge.CardNoChargeWriter;
import com.lantafen.charge.CardNumberWriteCommand;
import com.lantafen.charge.ChargeMeterCpu;
import com.lantafen.charge.ReadThread;
import com.lantafen.charge.Charge442;
import com.lantafen.charge.CardChargeV1;
import com.lantafen.charge.CardChargeV2;
import com.lantafen.charge.Charge1608;
import com.lantafen.charge.Charge442Alt;
import com.lantafen.charge.CpuBalanceRecharge;
import com.lantafen.charge.WriteThread;
import com.lantafen.charge.BlockChargeWriter;
import com.lantafen.charge.PasswordChangeWithCounterCommand;
import com.lantafen.charge.ChargeOperation;
import com.lantafen.charge.CardChargeTask;
import com.lantafen.charge.IssueBlockTask;
import com.lantafen.charge.WriteShortChargeTask;
import com.lantafen.charge.CpuCardIssue;
import com.lantafen.charge.RestoreCpu;
import com.lantafen.charge.RecycleCpu;
import com.lantafen.charge.CpuGasCharge;
import com.lantafen.charge.ValidateThread;
import com.lantafen.charge.ChargeCpu;
import com.lantafen.charge.CpuBalanceCharge;
import com.lantafen.charge.SimpleChargeWriter;
import com.lantafen.charge.SingleKeyChargeWriter;
import com.lantafen.charge.IssueSecureTask;
import com.lantafen.charge.WriteChargeTask;
import com.lantafen.charge.WriteSecureChargeTask;
import com.lantafen.charge.WriteUpperChargeTask;
import com.lantafen.charge.DualBlockWriteCommand;
import com.lantafen.charge.CpuCardIssuer;
import com.lantafen.charge.CpuChargeZr;
import com.lantafen.charge.TypeCheckChargeWriter;
import com.lantafen.charge.ShortBlockWriteCommand;
import com.lantafen.charge.Charge442Typed;
import com.lantafen.charge.EraseThread;
import com.lantafen.charge.LoadThread;
import com.lantafen.charge.PasswordChangeCommand;
import com.lantafen.charge.VerifyThread;
import com.lantafen.charge.SyncThread;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.ICardMaker;

/**
 * Every member is static, so all callers in the process share one selected factory, terminal type
 * and reader.
 */
public class CardDispatcher {

	/**
	 * This starts as FTY_MINGHUA while devType says TERMINAL_UNKNOWN and device is null, so the
	 * factory does not match the other two fields until initDevice runs.
	 */
	public static EnumFactory factory = EnumFactory.FTY_MINGHUA;
	/**
	 * Holds the enum ordinal as decimal text, so a constant at ordinal 3 is stored as "3".
	 * Ordinals follow declaration order, so reordering or inserting EnumDevType constants changes
	 * the value getTerminalType reports.
	 */
	public static String devType = String.valueOf(EnumDevType.TERMINAL_UNKNOWN.ordinal());
	/**
	 * Null until initDevice reaches a case that assigns a reader. After that it holds whatever
	 * that reader class's getInstance returned.
	 */
	public static CpuCard device = null;

	/**
	 * This may return null if initDevice has not yet assigned a reader. None of the dispatch
	 * methods below read this field.
	 */
	public static CpuCard getDevice() {
		return device;
	}

	/**
	 * Returns the ordinal text set by the last matched initDevice case, or the TERMINAL_UNKNOWN
	 * ordinal before any factory has matched.
	 */
	public static String getTerminalType() {
		return devType;
	}

	// Selects the reader for the given factory and initialises it with the context.
	public static boolean initDevice(EnumFactory fty, Context context) {
		// Each matched case takes its result from the reader's own init, so true means the chosen
		// reader initialised. The two BORUITE cases and the default set false without calling any
		// init.
		boolean result;
		// Fields are assigned before device.init runs, so if init returns false the dispatcher
		// still points at the new factory and device.
		switch (fty) {
		case FTY_MINGHUA:
			CardDispatcher.factory = EnumFactory.FTY_MINGHUA;
			devType = String.valueOf(EnumDevType.TERMINAL_MW.ordinal());
			// getInstance and init run again on every initDevice call, so calling it twice for one
			// factory initialises that reader again with the context passed the second time.
			device = YuweiCardReader.getInstance();
			result = device.init(context);
			break;
		case FTY_WOQI:
			CardDispatcher.factory = EnumFactory.FTY_WOQI;
			devType = String.valueOf(EnumDevType.TERMINAL_WQ.ordinal());
			device = PosCardDevice.getInstance();
			result = device.init(context);
			break;
		case FTY_YOUBOXUN:
			CardDispatcher.factory = EnumFactory.FTY_YOUBOXUN;
			devType = String.valueOf(EnumDevType.TERMINAL_POS.ordinal());
			device = SmartPosDevice.getInstance();
			result = device.init(context);
			break;
		case FTY_ZHEXING:
			CardDispatcher.factory = EnumFactory.FTY_ZHEXING;
			devType = String.valueOf(EnumDevType.TERMINAL_BLE.ordinal());
			device = CpuCardImpl.getInstance();
			result = device.init(context);
			break;
		case FTY_HANGTIANXINXI:
			CardDispatcher.factory = EnumFactory.FTY_HANGTIANXINXI;
			devType = String.valueOf(EnumDevType.TERMINAL_HTXX.ordinal());
			device = BrillianceCardReader.getInstance();
			result = device.init(context);
			break;
		case FTY_HANGTIANPOS:
			CardDispatcher.factory = EnumFactory.FTY_HANGTIANPOS;
			devType = String.valueOf(EnumDevType.TERMINAL_HTPOS.ordinal());
			device = DeviceHtPos.getInstance();
			result = device.init(context);
			break;
		case FTY_WQNFC:
			CardDispatcher.factory = EnumFactory.FTY_WQNFC;
			devType = String.valueOf(EnumDevType.TERMINAL_WQNFC.ordinal());
			device = NfcCardAdapter.getInstance();
			result = device.init(context);
			break;
		case FTY_WQBLE:
			CardDispatcher.factory = EnumFactory.FTY_WQBLE;
			devType = String.valueOf(EnumDevType.TERMINAL_WQBLE.ordinal());
			device = CardReaderDevice.getInstance();
			result = device.init(context);
			break;
		case FTY_BORUITE:
			// Only factory and devType change here. The device field keeps whatever reader an
			// earlier call assigned, or null, so getDevice can return a reader that belongs to
			// another factory after this case.
			CardDispatcher.factory = EnumFactory.FTY_BORUITE;
			devType = String.valueOf(EnumDevType.TERMINAL_BORUITE.ordinal());
			// No reader of this kind is in the library, so the switch reports failure.
			result = false;
			break;
		case FTY_BORUITE_BLE:
			CardDispatcher.factory = EnumFactory.FTY_BORUITE_BLE;
			devType = String.valueOf(EnumDevType.TERMINAL_BORUITE_BLE.ordinal());
			// No reader of this kind is in the library, so the switch reports failure.
			result = false;
			break;
		// FTY_POS_SM gets the same PosCardDevice singleton as FTY_WOQI and differs only in its
		// device type, so initialising either one reconfigures the shared instance.
		case FTY_POS_SM:
			CardDispatcher.factory = EnumFactory.FTY_POS_SM;
			devType = String.valueOf(EnumDevType.TERMINAL_SMPOS.ordinal());
			device = PosCardDevice.getInstance();
			result = device.init(context);
			break;
		// An unknown factory leaves factory, devType and device as they were and reports false.
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Routes a general card request by master type, then by subtype where one applies.
	 * EC_CARD_TYPE_NOT_MATCH means the card in the reader is not of the kind the type needs, and
	 * EC_CARD_NOT_SUPPORT means the type or subtype has no handler. This uses the device in params,
	 * not the static device field.
	 */
	public static void dispatchRequest(ChargeParams params) {
		// The failure log is configured before the insertion check, so it is set up even when the
		// request is then rejected for a missing card.
		LogCatNotifier.configure(params);
		// Both the handler and the reader come from params, so one request can use a reader other
		// than the static device field.
		Handler handler = params.getHandler();
		CpuCard cardReader = params.getOperation();
		// A missing card stops the request before the type text is parsed, so no task or thread is
		// created.
		if (!cardReader.isReady()) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		// Each case pairs one card-kind test on the reader with one starter. A failed test sends
		// NOT_MATCH and starts nothing.
		switch (ICardMaker.Master.fromCodeText(params.getMaster())) {
		// A 4442 card always takes CardNoChargeWriter; Charge24 is used only when the card is not a
		// 4442 but a 24C card.
		case CARD_TYPE_02:
			if (cardReader.is442Card()) {
				startCardType02(params);
				break;
			}
			if (cardReader.is24Card()) {
				startCardType02Alt(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_03:
			if (cardReader.is442Card()) {
				startCardType03(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Type 04 is one of the CPU-card types, along with 13, 28, 31, 32 and 5200. These run on
		// ReadThread, WriteThread or ValidateThread rather than on SubmitThread.
		case CARD_TYPE_04:
			if (cardReader.isCpuCard()) {
				startCardType04(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_05:
			if (cardReader.is442Card()) {
				startCardType05(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_06:
			// Types 06, 07, 15, 18 and 19 all require a 102 card.
			if (cardReader.is102Card()) {
				startCardType06(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_07:
			if (cardReader.is102Card()) {
				startCardType07(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_08:
			if (cardReader.is1608Card()) {
				startCardType08(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_10:
			if (cardReader.is442Card()) {
				startCardType10(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_13:
			if (cardReader.isCpuCard()) {
				startCardType13(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_15:
			// Type 15 passes the 102 check, but its starter only sends NOT_SUPPORT. A 102 card
			// therefore gets NOT_SUPPORT, and any other card gets NOT_MATCH.
			if (cardReader.is102Card()) {
				startCardType15(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_16:
			if (cardReader.is442Card()) {
				startCardType16(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_17:
			if (cardReader.is442Card()) {
				startCardType17(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_18:
			if (cardReader.is102Card()) {
				startCardType18(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_19:
			if (cardReader.is102Card()) {
				startCardType19(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_27:
			if (cardReader.is442Card()) {
				startCardType27(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_28:
			if (cardReader.isCpuCard()) {
				startCardType28(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_31:
			if (cardReader.isCpuCard()) {
				startCardType31(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_32:
			if (cardReader.isCpuCard()) {
				startCardType32(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Types 33 and 35 skip the card-kind check here because each subtype in handleNanNing and
		// handleBaoJi checks its own.
		case CARD_TYPE_33:
			handleNanNing(params);
			break;
		case CARD_TYPE_38:
			if (cardReader.is442Card()) {
				startCardType38(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_39:
			if (cardReader.is442Card()) {
				startCardType39(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_35:
			handleBaoJi(params);
			break;
		// The card kind is checked before subtype, so a card that is not a 4442 reports
		// NOT_MATCH even for an unknown subtype. The subtype must be non-null, because equals is
		// called on it.
		case CARD_TYPE_45:
			if (cardReader.is442Card()) {
				if (params.getSlave().equals("12")) {
					startCardType45Sub12(params);
					break;
				}
				if (params.getSlave().equals("18")) {
					startCardType45Sub18(params);
					break;
				}
				EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_47:
			if (cardReader.is442Card()) {
				startCardType47(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_5001:
			if (cardReader.is442Card()) {
				startCardType5001(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Type 5002 uses the type 5001 starter, so both types run DualBlockWriteCommand behind the
		// same 4442 check.
		case CARD_TYPE_5002:
			if (cardReader.is442Card()) {
				startCardType5001(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Subtypes "11" and "12" start the same task, so CpuChargeZr must tell them apart
		// from params itself.
		case CARD_TYPE_5200:
			if (cardReader.isCpuCard()) {
				if (params.getSlave().equals("11")) {
					startCardType5200(params);
					break;
				}
				if (params.getSlave().equals("12")) {
					startCardType5200(params);
					break;
				}
				EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_7000:
			if (cardReader.is442Card()) {
				startCardType7000(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Here the subtype is checked first, so an unknown subtype gives NOT_SUPPORT whatever the
		// card is. Subtype "0" needs a 4442 card and subtype "1" a 102 card.
		case CARD_TYPE_8001:
			// equals is called on the subtype text, so a null subtype throws NullPointerException
			// here instead of sending a code. For example, "0" with a 102 card gives NOT_MATCH,
			// and "2" with any card gives NOT_SUPPORT.
			if (params.getSlave().equals("0")) {
				if (cardReader.is442Card()) {
					startCardType8001Sub0(params);
					break;
				}
				EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			if (params.getSlave().equals("1")) {
				if (cardReader.is102Card()) {
					startCardType8001Sub1(params);
					break;
				}
				EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_8031:
			if (cardReader.is442Card()) {
				startCardType8031(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		// Master types that fromCodeText maps but this switch does not list all end here with
		// NOT_SUPPORT.
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	private static void handleNanNing(ChargeParams params) {
		CpuCard cardReader = params.getOperation();
		Handler handler = params.getHandler();
		// The subtype text is looked up in the NanNing enum. Only NN_16, NN_18 and NN_19 start a
		// task; every other case, including NN_17, ends in NOT_SUPPORT or NOT_MATCH.
		switch (ICardMaker.NanNing.fromCodeText(params.getSlave())) {
		case CARD_TYPE_NN_15:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_NN_16:
			if (cardReader.is442Card()) {
				startNanNing16(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_NN_17:
			// NN_17 reuses the type 15 starter, so a 102 card ends in NOT_SUPPORT and any other
			// card in NOT_MATCH.
			if (cardReader.is102Card()) {
				startCardType15(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_NN_18:
			// NN_18 runs the type 18 task and NN_19 runs the type 10 task, so a change to either
			// task affects both the master type and the NanNing subtype.
			if (cardReader.is102Card()) {
				startCardType18(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_NN_19:
			if (cardReader.is442Card()) {
				startCardType10(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_NN_110:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	private static void handleBaoJi(ChargeParams params) {
		CpuCard cardReader = params.getOperation();
		Handler handler = params.getHandler();
		// The subtype text is looked up in the BaoJi enum. Only BJ_1, BJ_5, BJ_8 and BJ_9 can
		// start a task; the other listed subtypes and the default send NOT_SUPPORT without reading
		// the card kind.
		switch (ICardMaker.BaoJi.fromCodeText(params.getSlave())) {
		// BJ_1 follows the same 4442-then-24C order as CARD_TYPE_02.
		case CARD_TYPE_BJ_1:
			if (cardReader.is442Card()) {
				startCardType02(params);
				break;
			}
			if (cardReader.is24Card()) {
				startCardType02Alt(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_2:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_3:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_4:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_5:
			// BJ_5, BJ_8 and BJ_9 each need a 102 card, and each has a starter that no master type
			// uses.
			if (cardReader.is102Card()) {
				startBaoJi5(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_6:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_7:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_8:
			if (cardReader.is102Card()) {
				startBaoJi8(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_9:
			if (cardReader.is102Card()) {
				startBaoJi9(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_BJ_10:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_11:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_12:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_13:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_14:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_15:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		case CARD_TYPE_BJ_16:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * CPU-card requests accept only types 28 and 5200. Unlike the charge request, this does not
	 * configure the failure log.
	 */
	public static void dispatchExtendedG(ZrChargeParams params) {
		// The handler and reader come from the ZrChargeParams, and the master text is not checked
		// before the parse below.
		Handler handler = params.getHandler();
		CpuCard cardReader = params.getOperation();
		if (!cardReader.isReady()) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		// The card type is converted to an int before the lookup, unlike the other handlers, which
		// pass the text straight to fromCodeText.
		ICardMaker.Master master = ICardMaker.Master.fromCode(Integer.valueOf(params.getMaster()).intValue());
		switch (master) {
		case CARD_TYPE_28:
			if (cardReader.isCpuCard()) {
				// Types 28 and 5200 here start CPU issue tasks on EraseThread, not the charge
				// tasks that dispatchRequest starts for the same types.
				startCardType28Cpu(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_5200:
			if (cardReader.isCpuCard()) {
				startCardType5200Cpu(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * Logic-card requests accept only types 27 and 45, with no subtype split for 45. The failure
	 * log is not configured.
	 */
	public static void dispatchExtendedH(BaseChargeParams params) {
		Handler handler = params.getHandler();
		CpuCard cardReader = params.getOperation();
		if (!cardReader.isReady()) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		// The type comes from getCardType rather than getMaster, and no subtype is read, so every
		// type 45 request takes the same path.
		switch (ICardMaker.Master.fromCodeText(params.getCardType())) {
		case CARD_TYPE_27:
			if (cardReader.is442Card()) {
				// Type 27 here starts IssueBlockTask on LoadThread, while the same type in
				// dispatchRequest starts WriteShortChargeTask on SubmitThread.
				startCardType27Logic(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		case CARD_TYPE_45:
			if (cardReader.is442Card()) {
				startCardType45Logic(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			break;
		}
	}

	/**
	 * This overload is chosen by parameter type, and a ZrReadParams request can only recycle a
	 * type 28 CPU card. The failure log is not configured here.
	 */
	public static void dispatchRequest(ZrReadParams params) {
		Handler handler = params.getHandler();
		CpuCard cardReader = params.getOperation();
		if (!cardReader.isReady()) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromCodeText(params.getCardType())) {
		case CARD_TYPE_28:
			if (cardReader.isCpuCard()) {
				startRecycle(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			// Unsupported types get the recycle-specific code instead of EC_CARD_NOT_SUPPORT, so a
			// recycle rejection carries a different code from a charge rejection.
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT_RECYCLE);
			break;
		}
	}

	/**
	 * Same gate as the recycle request: only type 28 on a CPU card reaches the restore task.
	 */
	public static void dispatch(ZrAdjustParams params) {
		Handler handler = params.getHandler();
		CpuCard cardReader = params.getOperation();
		if (!cardReader.isReady()) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_INSERT);
			return;
		}
		switch (ICardMaker.Master.fromCodeText(params.getCardType())) {
		case CARD_TYPE_28:
			if (cardReader.isCpuCard()) {
				startRecycleCheck(params);
				break;
			}
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			break;
		default:
			// This is the same code the recycle request sends, so the code alone does not show
			// whether a recycle or a restore request was rejected.
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT_RECYCLE);
			break;
		}
	}

	/**
	 * Each starter builds its task from params, starts a new thread and returns at once. This
	 * class neither waits for the task nor keeps the thread, so nothing here orders two requests
	 * that run at the same time.
	 */
	private static void startCardType08(ChargeParams params) {
		Charge1608 task = new Charge1608(params);
		new SubmitThread(task).start();
	}

	private static void startCardType15(ChargeParams params) {
		// No charge class of the library handles this card type.
		EnumECode.sendCode(params.getHandler(), EnumECode.EC_CARD_NOT_SUPPORT);
	}

	/**
	 * Reached for type 18 and for the NanNing subtype NN_18.
	 */
	private static void startCardType18(ChargeParams params) {
		ChargeOperation task = new ChargeOperation(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached only for type 19, after the 102 check.
	 */
	private static void startCardType19(ChargeParams params) {
		CardChargeTask task = new CardChargeTask(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached only from handleBaoJi for BJ_9. BJ_8 and BJ_5 have their own starters below.
	 */
	private static void startBaoJi9(ChargeParams params) {
		KeyedChargeWriter task = new KeyedChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startBaoJi8(ChargeParams params) {
		KeyChangeChargeWriter task = new KeyChangeChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startBaoJi5(ChargeParams params) {
		CardChargeTask2 task = new CardChargeTask2(params);
		new SubmitThread(task).start();
	}

	/**
	 * Types 06 and 07 run separate tasks, CardChargeV1 and CardChargeV2, behind the same 102
	 * check.
	 */
	private static void startCardType06(ChargeParams params) {
		CardChargeV1 task = new CardChargeV1(params);
		new SubmitThread(task).start();
	}

	private static void startCardType07(ChargeParams params) {
		CardChargeV2 task = new CardChargeV2(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached only when the 4442 test has failed and the 24C test has passed, for type 02 or BJ_1.
	 */
	private static void startCardType02Alt(ChargeParams params) {
		Charge24 task = new Charge24(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached for type 02 and for BaoJi BJ_1 whenever the card is a 4442, before the 24C test is
	 * tried.
	 */
	private static void startCardType02(ChargeParams params) {
		CardNoChargeWriter task = new CardNoChargeWriter(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached only for type 03, after the 4442 check.
	 */
	private static void startCardType03(ChargeParams params) {
		CardNumberWriteCommand task = new CardNumberWriteCommand(params);
		new SubmitThread(task).start();
	}

	/**
	 * Only the NanNing subtype NN_16 reaches this; no master type does.
	 */
	private static void startNanNing16(ChargeParams params) {
		PasswordChangeCommand task = new PasswordChangeCommand(params);
		new SubmitThread(task).start();
	}

	/**
	 * Types 16 and 17 both need a 4442 card but run different tasks, this one and the counter
	 * variant below.
	 */
	private static void startCardType16(ChargeParams params) {
		BlockChargeWriter task = new BlockChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startCardType05(ChargeParams params) {
		Charge442 task = new Charge442(params);
		new SubmitThread(task).start();
	}

	/**
	 * Shared by type 10 and the NanNing subtype NN_19.
	 */
	private static void startCardType10(ChargeParams params) {
		Charge442Alt task = new Charge442Alt(params);
		new SubmitThread(task).start();
	}

	private static void startCardType17(ChargeParams params) {
		PasswordChangeWithCounterCommand task = new PasswordChangeWithCounterCommand(params);
		new SubmitThread(task).start();
	}

	/**
	 * This is the charge task for type 27; dispatchExtendedH uses startCardType27Logic for the
	 * same type instead.
	 */
	private static void startCardType27(ChargeParams params) {
		WriteShortChargeTask task = new WriteShortChargeTask(params);
		new SubmitThread(task).start();
	}

	/**
	 * Subtype "12" of type 45 comes here, and "18" goes to the secure task below.
	 * dispatchExtendedH bypasses both.
	 */
	private static void startCardType45Sub12(ChargeParams params) {
		WriteChargeTask task = new WriteChargeTask(params);
		new SubmitThread(task).start();
	}

	private static void startCardType45Sub18(ChargeParams params) {
		WriteSecureChargeTask task = new WriteSecureChargeTask(params);
		new SubmitThread(task).start();
	}

	/**
	 * Types 38 and 39 each start their own task after the same 4442 check.
	 */
	private static void startCardType38(ChargeParams params) {
		SimpleChargeWriter task = new SimpleChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startCardType39(ChargeParams params) {
		SingleKeyChargeWriter task = new SingleKeyChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startCardType47(ChargeParams params) {
		WriteUpperChargeTask task = new WriteUpperChargeTask(params);
		new SubmitThread(task).start();
	}

	/**
	 * Reached for both 5001 and 5002.
	 */
	private static void startCardType5001(ChargeParams params) {
		DualBlockWriteCommand task = new DualBlockWriteCommand(params);
		new SubmitThread(task).start();
	}

	private static void startCardType8001Sub1(ChargeParams params) {
		// No charge class of the library handles this card type.
		EnumECode.sendCode(params.getHandler(), EnumECode.EC_CARD_NOT_SUPPORT);
	}

	/**
	 * Only subtype "0" of type 8001 reaches this. Subtype "1" goes to the starter above, which
	 * only sends NOT_SUPPORT.
	 */
	private static void startCardType8001Sub0(ChargeParams params) {
		ShortBlockWriteCommand task = new ShortBlockWriteCommand(params);
		new SubmitThread(task).start();
	}

	/**
	 * Types 7000 and 8031 each need a 4442 card and each start their own task.
	 */
	private static void startCardType7000(ChargeParams params) {
		TypeCheckChargeWriter task = new TypeCheckChargeWriter(params);
		new SubmitThread(task).start();
	}

	private static void startCardType8031(ChargeParams params) {
		Charge442Typed task = new Charge442Typed(params);
		new SubmitThread(task).start();
	}

	/**
	 * ReadThread also runs the type 31 task, so a change to that thread class affects both
	 * types.
	 */
	private static void startCardType04(ChargeParams params) {
		ChargeMeterCpu task = new ChargeMeterCpu(params);
		new ReadThread(task).start();
	}

	private static void startCardType31(ChargeParams params) {
		// Type 31 runs ChargeCpu on the same thread class that type 04 uses.
		ChargeCpu task = new ChargeCpu(params);
		new ReadThread(task).start();
	}

	/**
	 * WriteThread also runs the type 32 task.
	 */
	private static void startCardType13(ChargeParams params) {
		CpuBalanceRecharge task = new CpuBalanceRecharge(params);
		new WriteThread(task).start();
	}

	private static void startCardType32(ChargeParams params) {
		// Type 32 runs CpuBalanceCharge on the same thread class that type 13 uses.
		CpuBalanceCharge task = new CpuBalanceCharge(params);
		new WriteThread(task).start();
	}

	/**
	 * ValidateThread also runs the type 5200 task.
	 */
	private static void startCardType28(ChargeParams params) {
		// Type 28 in dispatchRequest runs CpuGasCharge, while dispatchExtendedG sends the same
		// type to CpuCardIssue.
		CpuGasCharge task = new CpuGasCharge(params);
		new ValidateThread(task).start();
	}

	private static void startCardType5200(ChargeParams params) {
		CpuChargeZr task = new CpuChargeZr(params);
		new ValidateThread(task).start();
	}

	/**
	 * These public starters skip the insertion and card-kind checks done in the dispatch methods,
	 * so callers that use them directly must make those checks themselves.
	 */
	public static void startCardType27Logic(BaseChargeParams params) {
		// Reached from dispatchExtendedH for type 27. It shares LoadThread with the type 45 issue
		// task below.
		IssueBlockTask task = new IssueBlockTask(params);
		new LoadThread(task).start();
	}

	public static void startCardType45Logic(BaseChargeParams params) {
		IssueSecureTask task = new IssueSecureTask(params);
		new LoadThread(task).start();
	}

	public static void startCardType28Cpu(ZrChargeParams params) {
		// Reached from dispatchExtendedG for type 28. It shares EraseThread with the 5200 issue
		// task below.
		CpuCardIssue task = new CpuCardIssue(params);
		new EraseThread(task).start();
	}

	public static void startCardType5200Cpu(ZrChargeParams params) {
		CpuCardIssuer task = new CpuCardIssuer(params);
		new EraseThread(task).start();
	}

	/**
	 * The recycle task is always the type 28 task, which matches the single type accepted by
	 * the recycle request.
	 */
	public static void startRecycle(ZrReadParams params) {
		RecycleCpu task = new RecycleCpu(params);
		new SyncThread(task).start();
	}

	public static void startRecycleCheck(ZrAdjustParams params) {
		// Reached from dispatch(ZrAdjustParams) for type 28 on a CPU card. Unlike recycle, which
		// uses SyncThread, it runs on VerifyThread.
		RestoreCpu task = new RestoreCpu(params);
		new VerifyThread(task).start();
	}
}
