/*
 * Pairs the response data of an APDU exchange with its status bytes, both set through the
 * constructor or the setters.
 */
package com.ixreno.app.apdu;

import com.ixreno.pos.sdk.utils.PosByteArray;

public class ApduResponse {
	private PosByteArray data = null;
	private PosByteArray extra = null; 
	
	public ApduResponse() {

	}
	
	public ApduResponse(PosByteArray data,PosByteArray extra ) {
		this.data = data;
		this.extra = extra;
	}    
	
	
	public void setData(PosByteArray apduRsp) {
		this.data = apduRsp;
	}
	
	public void setExtra(PosByteArray sw){
		this.extra = sw;
	}
}
