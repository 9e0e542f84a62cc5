/*
 * Drives a contact card reader for page script: it detects a card from the BLE reader's reset
 * status, opens the ICC reader, reads card info and sends APDUs. openCPUAndDetect polls the reset
 * status every 100 ms until a success status or the timeout, then resets the card and reports
 * through the callback. Each method fetches the ICC reader from the CardReaderManager singleton
 * anew and returns an error code or null when there is none. The cardInserted field keeps the
 * outcome of the last isCardInster call.
 */
package com.ixreno.app.device;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixreno.app.apdu.ApduResponse;
import com.ixreno.app.base.BaseModule;
import com.ixreno.app.callback.CardCallback;
import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.card.PosCardInfo;
import com.ixreno.pos.sdk.cardreader.CardReaderManager;
import com.ixreno.pos.sdk.cardreader.IccCardReader;
import com.ixreno.pos.sdk.cardreader.PosCardReaderInfo;
import com.ixreno.pos.sdk.utils.PosByteArray;

import java.sql.Date;
import java.util.List;

public class CardReader extends BaseModule {
	private String cardState = "";
	/**
	 * Set by isCardInster: true only when a card was found and the reader opened.
	 */
	private boolean cardInserted = false;
	/**
	 * Holds the callback passed to the most recent openCPUAndDetect call.
	 */
	private CardCallback callback = null;

	final byte reserved = 0;

	public CardReader(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public boolean isCardInster() {
		int result = BleReader.getInstance().iccReset(null, null);
		// reader status -100 and 1..5 count as success
		int ret;
		if (result == -100) {
			ret = 0;
		} else {
			switch (result) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ret = 0;
				break;
			// Any other status fails, e.g. 0 gives -1010, so the method returns false without
			// touching the ICC reader.
			default:
				ret = -1010;
				break;
			}
		}
		if (ret != 0) {
			cardInserted = false;
			return false;
		}

		// Fetched from the manager each call rather than kept; null means no reader is available.
		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();
		if (reder == null) {
			cardInserted = false;
			return false;
		}

		int openRet = reder.open();
		if (openRet != 0) {
			// close and try to open once more
			reder.close();
			openRet = reder.open();
		}
		// Only one retry: a second nonzero open result ends detection with false.
		if (openRet != 0) {
			cardInserted = false;
			return false;
		}

		cardInserted = true;
		return true;
	}

	/**
	 * Returns -1 when there is no ICC reader, otherwise the reader's own reset result;
	 * openCPUAndDetect treats 0 as success.
	 */
	@JavascriptInterface
	public int resetCard() {
		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();
		if (reder == null) {
			return -1;
		} else {
			return reder.reset();
		}
	}

	/**
	 * Copies reader info into the caller's object and returns 0; -1, -2 and -3 mean null info, no
	 * reader, or no reader info.
	 */
	@JavascriptInterface
	public int getCardInfo(int card_no, PosCardInfo info) {
		if (info == null)
			return -1;

		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();
		if(reder == null)
			return -2;
		
		PosCardReaderInfo readInfo = reder.getCardReaderInfo();
		if( readInfo == null )
			return -3;
		
		info.category = readInfo.category;
		
		// Reader card type 2 becomes 0, every other value becomes 1.
		if( readInfo.cardType == 2 )
			info.cardType = 0;
		else
			info.cardType = 1;
		
		info.cardChannel = readInfo.cardChannel;
		
		// Arrays go into fresh buffers so the caller's object does not share the reader's arrays;
		// a null source leaves the target field as it was.
		if( readInfo.serialNum != null ) {
			info.serialNum = new byte[readInfo.serialNum.length];
			System.arraycopy(readInfo.serialNum, 0, info.serialNum, 0, readInfo.serialNum.length);
		}

		if( readInfo.attribute != null ) {
			info.attribute = new byte[readInfo.attribute.length];
			System.arraycopy(readInfo.attribute, 0, info.attribute, 0, readInfo.attribute.length);
		}
		return 0;
	}

	/**
	 * Adds at most one entry, from getCardInfo, and passes its error code through unchanged on
	 * failure, leaving the list as it was.
	 */
	@JavascriptInterface
	public int getCardInfoList(List<PosCardInfo> list) {
		if (list == null)
			return -1;

		PosCardInfo posInfo = new PosCardInfo();
		int result = getCardInfo(0, posInfo);
		if (result == 0) {
			list.add(posInfo);
			return 0;
		}
		return result;
	}
	
	@JavascriptInterface
	public void setRFRegister(int addr, int val) {
		
	}

	/**
	 * Closes the ICC reader and returns its close result, or -1 with no reader.
	 */
	@JavascriptInterface
	public int removeCard() {
		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();
		if (reder == null) {
			return -1;
		} else {
			return reder.close();
		}
	}

	/**
	 * Blocks the calling thread while polling; results go to the callback as 0 on success, -1 no
	 * reader, -2 open failed, 1 timeout, 2 reset failed.
	 */
	@JavascriptInterface
	public void openCPUAndDetect(long timeout, final CardCallback callback) {
		this.callback = callback;
		// Closes any earlier session first so the open below starts from a closed reader.
		removeCard();
		
		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();
		if (reder == null) {
			if( callback!= null )
				callback.onError(-1, "get IccCardReader failed");
			return ;
		} 
		
		boolean b = reder.open()!=0;
		if( b ) {
			if( callback!= null ) 
				callback.onError(-2, "open IccCardReader failed");
			return;
		}
		
		Date start = new Date(System.currentTimeMillis());

		boolean find_sucess = false;
		// Each pass checks the status once, then sleeps 100 ms; with timeout 250, checks happen
		// near 0, 100 and 200 ms and the loop ends after the sleep that passes 250, while a
		// timeout of 0 or less still allows one check.
		while (true) {
			int result = BleReader.getInstance().iccReset(null, null);
			// reader status -100 and 1..5 count as success
			int ret;
			if (result == -100) {
				ret = 0;
			} else {
				switch (result) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					ret = 0;
					break;
				default:
					ret = -1010;
					break;
				}
			}
			if( ret == 0 ) {
				find_sucess = true;
				break;
			}

			// An interrupted sleep is only printed, so polling continues.
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Date end = new Date(System.currentTimeMillis());
			if ((end.getTime() - start.getTime()) > timeout) {
				// timeout, stop detect
				break;
			}
		}
		
		if( find_sucess ) {
			// A found card is then reset; only a 0 reset result reports success.
			int ret = resetCard();
			if (ret == 0) {
				if( callback!= null ) 
			        callback.onResult(0);
			}
			else{
				if( callback!= null ) 
					callback.onError(2, "Find card error, reset failed");
			}
		} else {
			if( callback!= null )
				callback.onError(1, "Find card timeout");
		}

	}

	/**
	 * Returns null for a null APDU, a missing reader or a nonzero transmit result; otherwise wraps
	 * the filled response and status buffers.
	 */
	@JavascriptInterface
	public ApduResponse transmitApduToCard(byte[] apdu) {
		if (apdu == null)
			return null;
		IccCardReader reder = CardReaderManager.getInstance(null).getIccCardReader();

		PosByteArray responseAPDU = new PosByteArray();
		PosByteArray  sw = new PosByteArray();
		
		if( reder == null )
			return null;
		
		int ret = reder.transmitApdu(apdu,responseAPDU, sw );
		if (ret == 0) {
			ApduResponse apduResponse = new ApduResponse(responseAPDU, sw);  
			apduResponse.setExtra(sw);
			apduResponse.setData(responseAPDU);
			return apduResponse;
		} else {
			return null;
		}
	}

}
