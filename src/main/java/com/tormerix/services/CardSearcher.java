/*
 * Polls the enabled card readers on a background thread until a card is found, the search is
 * cancelled or the timeout passes, and reports a found card through the EMV core EventListener.
 * Callers set the timeout and enable flags, call startDetect, and later call stopDetect to end the
 * thread and close the readers for the enabled kinds. The flags are shared by both calls and the
 * worker thread, so changing them mid-search changes which readers are polled and closed.
 */
package com.tormerix.services;

import com.tormerix.log.Logger;
import com.tormerix.emvconfig.EmvConfig;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosIccCardReader;
import com.pos.sdk.cardreader.PosMagCardReader;
import com.pos.sdk.cardreader.PosMifareCardReader;
import com.pos.sdk.cardreader.PosPiccCardReader;
import com.pos.sdk.emvcore.PosEmvCoreManager;

public class CardSearcher
{

    private boolean magEnabled=false;
    private boolean icEnabled=false;
    private boolean piccEnabled=false;
    private boolean m1Enabled=false;
    private long startTime=0;
    private int timeoutSeconds=60;
    private PosMagCardReader magReader=null;
    private PosIccCardReader icReader=null;
    private PosPiccCardReader piccReader=null;
    private PosMifareCardReader mifareReader=null;
    private PosEmvCoreManager.EventListener eventListener=null;
    /**
     * volatile so the worker thread sees a stopDetect from another thread on its next pass.
     */
    private volatile boolean cancelled=false;


    public CardSearcher()
    {
        cancelled=false;

        // All four readers come from the context that EmvConfig.init stored; they are fetched here
        // but opened only in startDetect.
        magReader=PosCardReaderManager.getDefault(EmvConfig.getInstance().context).getMagCardReader();
        icReader=PosCardReaderManager.getDefault(EmvConfig.getInstance().context).getIccCardReader();
        piccReader=PosCardReaderManager.getDefault(EmvConfig.getInstance().context).getPiccCardReader();
        mifareReader=PosCardReaderManager.getDefault(EmvConfig.getInstance().context).getMifareCardReader();
    }



    /**
     * In seconds; startDetect multiplies it by 1000 as an int, so 60 becomes 60000 ms.
     */
    public void setTimeout(int seconds)
    {
        timeoutSeconds = seconds;
    }

    public void setMagEnabled(boolean enabled)
    {
        Logger.logInfo(getClass(),"设置支持磁条卡");
        magEnabled = enabled;
    }

    public void setIcEnabled(boolean enabled)
    {
        Logger.logInfo(getClass(),"设置支持IC卡");
        icEnabled = enabled;
    }

    public void setPiccEnabled(boolean enabled)
    {
        Logger.logInfo(getClass(),"设置支持PICC卡");
        piccEnabled = enabled;
    }

    public void setM1Enabled(boolean enabled)
    {
        Logger.logInfo(getClass(),"设置支持M1卡");
        m1Enabled = enabled;
    }

    public int startDetect(PosEmvCoreManager.EventListener eventListener)
    {
        this.eventListener = eventListener;
        // With no kind enabled, falls back to magnetic, contact and contactless while Mifare stays
        // off; these defaults stay set for later searches on this object.
        if (magEnabled || icEnabled || piccEnabled || m1Enabled)
        {

        }
        else
        {
            Logger.logInfo(getClass(),"没有需要寻的卡，使用默认选项");
            magEnabled = true;
            icEnabled = true;
            piccEnabled = true;
        }
        cancelled = false;
        // Timing starts before the readers are opened, so opening time counts against the timeout.
        startTime = System.currentTimeMillis();
        if (magEnabled)
        {
            Logger.logInfo(getClass(),"打开mag");
            magReader.open();
        }
        if (icEnabled)
        {
            Logger.logInfo(getClass(),"打开icc");
            icReader.open();
        }
        if (piccEnabled)
        {
            Logger.logInfo(getClass(),"打开picc");
            piccReader.open();
        }
        if (m1Enabled)
        {
            Logger.logInfo(getClass(),"打开m1");
            mifareReader.open();

        }
        // startDetect returns 0 right after starting this thread; a detected card is reported
        // later on this thread, not on the caller's.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (true)
                {
                    // Ends with no callback on timeout or cancel.
                    if (isTimeout(startTime, timeoutSeconds * 1000))
                    {
                        break;
                    }
                    if (cancelled)
                    {
                        break;
                    }
                    // Each pass checks magnetic, contact, contactless and then Mifare, so with two
                    // cards present the earlier kind in this order wins. The listener's second
                    // argument gives the kind (4 magnetic, 1 contact, 2 contactless, 8 Mifare),
                    // and the first is always null.
                    if (magEnabled)
                    {
                        // A detect result of 0 means a card; any other value moves on to the next
                        // reader.
                        int result = magReader.detect();
                        if (result == 0)
                        {
                            Logger.logInfo(getClass(), "检测到磁条卡");
                            CardSearcher.this.eventListener.onCardDetected(null, 4);
                            break;
                        }
                    }
                    if (icEnabled)
                    {
                        int result = icReader.detect();
                        if (result == 0)
                        {
                            Logger.logInfo(getClass(), "检测到ICC卡");
                            CardSearcher.this.eventListener.onCardDetected(null, 1);
                            break;
                        }
                    }
                    if (piccEnabled)
                    {
                        int result = piccReader.detect();
                        if (result == 0)
                        {
                            Logger.logInfo(getClass(), "检测到PICC卡");
                            CardSearcher.this.eventListener.onCardDetected(null, 2);
                            break;
                        }

                    }
                    if(m1Enabled)
                    {
                        int result = mifareReader.detect();
                        if(result==0)
                        {
                            Logger.logInfo(getClass(), "检测到M1卡");

                            CardSearcher.this.eventListener.onCardDetected(null, 8);
                            break;
                        }
                    }
                }
            }
        }).start();

        return 0;
    }

    public void stopDetect()
    {
        // Set first so the worker exits on its next pass; closing the readers does not by itself
        // stop it.
        cancelled = true;
        if(magEnabled)
        {
            Logger.logInfo(getClass(),"关闭mag");
            magReader.close();
        }
        if(icEnabled)
        {

            Logger.logInfo(getClass(),"关闭icc");


            icReader.close();

        }
        if(piccEnabled)
        {
            Logger.logInfo(getClass(),"关闭picc");
            // The contactless card is released with removeCard before its reader closes.
            piccReader.removeCard();
            piccReader.close();
        }
        if(m1Enabled)
        {
            Logger.logInfo(getClass(),"关闭m1");

            mifareReader.close();
        }

    }

    public byte[] getTraceData(int track)
    {
        return magReader.getTraceData(track);
    }



    private boolean isTimeout(long startTime, int timeout)
    {
        return (System.currentTimeMillis() - startTime) > timeout;
    }
}
