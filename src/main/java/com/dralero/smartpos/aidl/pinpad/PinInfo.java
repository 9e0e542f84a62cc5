package com.dralero.smartpos.aidl.pinpad;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dralero.smartpos.util.KernelInfo;
import com.dralero.smartpos.util.ParcelCheck;

import java.util.HashMap;

public class PinInfo implements Parcelable {

	private int pinFormat;
	private byte algorithm;
	private byte keyIndex;
	private String cardNo;
	private String pinBlock;
	private int minLength;
	private int maxLength;
	private String title;
	private byte echoMode;
	private byte timeout;
	private byte inputMode;
	private boolean autoSubmit;
	private boolean showKeyboard;
	private byte minPinLen;
	private byte maxPinLen;

	private boolean enableFlagA;//first new feature flag
	private boolean enableFlagB;
	private boolean enableFlagC;

	private HashMap<String,Object> extras;


	/**
	 * Reads in writeToParcel order up to pinFormat. How many enable flags follow is worked out
	 * from the boxed boolean tags that follow, since no count is written.
	 */
	public PinInfo(Parcel in){
		pinFormat = 1; //use default value
		extras = new HashMap<String, Object>();

		this.algorithm = in.readByte();
		this.keyIndex = in.readByte();
		this.cardNo = in.readString();
		this.pinBlock = in.readString();
		this.minLength = in.readInt();
		this.maxLength = in.readInt();
		this.title = in.readString();
		this.echoMode = in.readByte();
		this.timeout = in.readByte();
		this.inputMode = in.readByte();
		// writeValue boxes the boolean, so readValue returns a Boolean that this cast unboxes.
		this.autoSubmit = (boolean)in.readValue(Boolean.class.getClassLoader());
		this.showKeyboard = (boolean)in.readValue(Boolean.class.getClassLoader());
		this.minPinLen = in.readByte();
		this.maxPinLen = in.readByte();
		this.pinFormat = in.readInt();

        /*update enable flag*/
		int offset = in.dataPosition();
		int dataA = in.dataSize()-offset;

		//the boxed boolean tags that follow tell how many enable flags the sender wrote

		boolean is64BitSystem =false;

		// Only API 21 and later is checked, so older devices always use the 32-bit size.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){//SUPPORTED_ABIS exists from API 21
			String strABIs[] = Build.SUPPORTED_ABIS;
			for(int i=0;i<strABIs.length;i++){
				if( strABIs[i].equals("arm64-v8a") ){
					is64BitSystem = true ;
				}
			}

		}

		// Estimated byte size for the no-flag case; it is not used to pick the flag count.
		int oneFlagLen = is64BitSystem?24:16;

		Log.d("lhw2","dataA:"+dataA);

		// Example: A and B present but no boxed boolean at C's place, so two flags are read
		// and C defaults to true.
		if( !(hasFlagAt(in, 0) && hasFlagAt(in, 8)) ){//no flag written

			// Defaults used when the sender wrote no flags.
			this.enableFlagA = true;
			this.enableFlagB = false;
			this.enableFlagC = true;

		}else if( !hasFlagAt(in, 16) ){//only have 2 flag
			this.enableFlagA = (boolean)in.readValue(Boolean.class.getClassLoader());
			this.enableFlagB = (boolean)in.readValue(Boolean.class.getClassLoader());
			this.enableFlagC = true ;//default true

		}else{// have 3 flag , current
			this.enableFlagA = (boolean)in.readValue(Boolean.class.getClassLoader());
			this.enableFlagB = (boolean)in.readValue(Boolean.class.getClassLoader());
			this.enableFlagC = (boolean)in.readValue(Boolean.class.getClassLoader());
		}

		if(ParcelCheck.hasUnreadParcelData(in)){
			this.extras = in.readHashMap(HashMap.class.getClassLoader());
		}
	}

	private static boolean hasFlagAt(Parcel in, int offset){
		Parcel probe = Parcel.obtain();
		probe.writeValue(Boolean.TRUE);
		probe.setDataPosition(0);
		int tag = probe.readInt();
		probe.recycle();
		int start = in.dataPosition();
		boolean found = false;
		if( in.dataAvail() >= offset + 8 ){
			in.setDataPosition(start + offset);
			found = in.readInt() == tag && (in.readInt() & ~1) == 0;
		}
		in.setDataPosition(start);
		return found;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByte(this.algorithm);
		out.writeByte(this.keyIndex);
		out.writeString(this.cardNo);
		out.writeString(this.pinBlock);
		out.writeInt(this.minLength);
		out.writeInt(this.maxLength);
		out.writeString(this.title);
		out.writeByte(this.echoMode);
		out.writeByte(this.timeout);
		out.writeByte(this.inputMode);
		out.writeValue(this.autoSubmit);
		out.writeValue(this.showKeyboard);
		out.writeByte(this.minPinLen);
		out.writeByte(this.maxPinLen);
		out.writeInt(this.pinFormat);
		/*update enable flag*/
		int level = 2;
		try{
			level = KernelInfo.getInstance(null).getLevel();
		}catch(Exception exp){

		}

		Log.d("Lql", level + "");


		// Level 1 writes A and B, level 2 writes A, B and C, and any other level writes none. The
		// reader infers which case applies from the boxed boolean tags that follow.
		switch (level){
			case 1:
				//enable flag a,b
				out.writeValue(this.enableFlagA);
				out.writeValue(this.enableFlagB);
				break;
			case 2:
				//enable flag a,b,c
				out.writeValue(this.enableFlagA);
				out.writeValue(this.enableFlagB);
				out.writeValue(this.enableFlagC);
				break;
			default :
				//not write flag
				break;

		}
		// Same string comparison as the reader's extras check. The map is written last, after any
		// flags.
		if(KernelInfo.getInstance(null).getVersion().compareTo("3.1.0")>=0){
			out.writeMap(extras);
		}
	}

	public static final Creator<PinInfo> CREATOR = new Creator<PinInfo>() {
		@Override
		public PinInfo createFromParcel(Parcel in) {
			return new PinInfo(in);
		}

		@Override
		public PinInfo[] newArray(int size) {
			return null;
		}
	};

}
