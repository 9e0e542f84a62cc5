/*
 * Base for card command classes: it holds the shared two-byte command frames, the reply timeout,
 * and the channel taken from the BluetoothFacade singleton at construction, which subclass methods
 * check for null and connection before they send.
 */
package com.sollanex.tkb.btjar.apdu;

import com.sollanex.tkb.btjar.helper.BluetoothFacade;

public class BaseCardCommand {

    protected int timeout;

    protected byte[] sessionInitCmd = new byte[]{(byte) 0x63, (byte) 0x00};
    protected byte[] authCmd = new byte[]{(byte) 0x63, (byte) 0x02};

    protected byte[] balanceQueryCmd = new byte[]{(byte) 0x63, (byte) 0x05};
    protected byte[] statusQueryCmd = new byte[]{(byte) 0x63, (byte) 0x03};

    protected byte[] keyQueryCmd = new byte[]{(byte) 0x6E, (byte) 0x00};
    protected byte[] pinVerifyCmd = new byte[]{(byte) 0x63, (byte) 0x00};

    BluetoothFacade cardChannel;

    protected BaseCardCommand() {
        this.timeout = 3000;
        cardChannel = BluetoothFacade.getInstance();
    }

    public void setTimeout(int timeout) {
        // Values below 2000 are raised to 2000, so setTimeout(1500) stores 2000 while
        // setTimeout(5000) keeps 5000.
        if (timeout < 2000) {
            this.timeout = 2000;
        } else {
            this.timeout = timeout;
        }
    }
}
