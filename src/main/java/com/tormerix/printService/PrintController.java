/*
 * Drives a printer through PosAccessoryManager. Text and bitmaps are queued on a PrintQueue, and
 * print() starts a sender thread that pulls chunks from the PrintStack singleton and transmits
 * them as raw 0x32 packets. The nested listener counts device replies as acknowledgements.
 * sentCount and ackCount are shared by the sender thread, a watchdog thread and the listener, and
 * together they decide when a job is over; the finished flag lets only one terminal callback
 * through per job. reset must run before queuing and print, since it clears old chunks, zeroes the
 * counters and registers the listener.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.callback.PrintCallback;
import com.tormerix.log.Logger;
import com.tormerix.emvconfig.HexUtil;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.printer.PosPrinterInfo;

public class PrintController
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PrintController instance = null;
    private PosAccessoryManager accessoryManager=PosAccessoryManager.getDefault();
    private PrinterEventListener listener=new PrinterEventListener();
    private PosPrinterInfo printerInfo=new PosPrinterInfo();
    int retryCount=0;
    /**
     * Set by the listener on errors and read by the sender thread's loop, hence volatile; reset
     * clears it.
     */
    volatile boolean stopped=false;

    private PrintController()
    {

        driver=new PrintQueue();
        retryPolicy=new PrintParams(1,0,10);
    }

    public static PrintController getInstance()
    {
        if(instance==null)
            instance=new PrintController();
        return instance;
    }

    private  PrintQueue driver = null;
    private PrintParams retryPolicy=null;
    private PrintCallback callback=null;

    private int printStatus=0;

    /**
     * Zeroing the counters keeps acks from an earlier job from completing the next one.
     * Registering the listener here is what lets replies reach onTransmitRawCmdRet.
     */
    public void reset()
    {

        driver.clearTasks();
        PrintStack.getInstance().clear();
        sentCount=0;
        ackCount=0;
        stopped=false;
        printing=false;
        finished=false;
        accessoryManager.registerListener(listener);

    }
    /**
     * Sends a 0x41 setting with marginTop as two big-endian bytes; for example, 300 gives 0x01 and
     * 0x2C. The listener is unregistered first so this packet's reply is not counted as a print
     * ack, and reset registers it again.
     */
    public void sendSettings(int marginTop)
    {
        byte[] body={0x41,0x02,(byte)(marginTop/256),(byte)(marginTop%256)};

        accessoryManager.unregisterListener(listener);
        byte[] packet=PacketBuilder.buildPacket((byte)0x31,body);
        accessoryManager.transmitRawCmd(true,packet,null);

    }

    /**
     * Only queues; nothing reaches the printer until print runs.
     */
    public void printText(String text, PrintParams params)
    {
        driver.addText(text,params.copy());
    }

    public void printBitmap(Bitmap bitmap,PrintParams params)
    {
        driver.addBitmap(bitmap,params.copy());
    }


    /**
     * sentCount counts transmitted packets and ackCount counts replies; when the two are equal,
     * every sent chunk has been answered.
     */
    volatile int sentCount =0;
    volatile int ackCount=0;
    /**
     * printing turns true only when the last chunk goes out, so equal counts earlier in the job do
     * not end it.
     */
    volatile boolean printing=false;volatile boolean finished=false;
    /**
     * Calls onStart on the caller's thread, hands the queue to driver.startPrinting, then returns
     * while a background thread streams the chunks.
     */
    public void print(final PrintCallback callback)
    {
        this.callback=callback;
        this.callback.onStart();

        driver.startPrinting();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                printStatus=0;

                // Item type 1 is a chunk to send, 0 means nothing is ready yet so the loop asks
                // again, and 2 marks the last chunk. stopped lets the listener abort the loop on
                // an error.
                while(!stopped)
                {
                    PrintItem item= PrintStack.getInstance().nextChunk();
                    if(item.getType()==1)            //打印图片或文字
                    {
                        sentCount++;
                        accessoryManager.transmitRawCmd(false,PacketBuilder.buildPacketWithCount((byte)0x32, item.getData()),null);
                    }
                    else if(item.getType()==0)
                    {
                        // nothing queued yet, poll again
                    }
                    else if(item.getType()==2)
                    {
                        // A last item with null data ends the loop without sending, and neither
                        // printing nor the watchdog is set up.
                        if(item.getData()!=null)
                        {
                            sentCount++;
                            printing=true;
                            // Watchdog that reports onFinished when replies stop arriving while
                            // some packets remain unanswered.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    int lastAck=ackCount;
                                    while (true)
                                    {
                                        try
                                        {
                                            Thread.sleep(100);
                                        }
                                        catch(InterruptedException ex)
                                        {
                                            ex.printStackTrace();
                                        }

                                        // For example, with 5 packets sent: 5 acks means return
                                        // and leave finishing to the listener; acks rising from 3
                                        // to 4 means keep waiting; acks still at 4 after the next
                                        // 100 ms means fall through and fire onFinished.
                                        if(ackCount==sentCount)
                                        {
                                            return;
                                        }
                                        else if(ackCount!=lastAck)
                                        {
                                            lastAck=ackCount;
                                            continue;
                                        }
                                        else
                                        {

                                            break;    //触发回调
                                        }
                                    }
                                    // Shares the lock of the synchronized onTransmitRawCmdRet, so
                                    // this thread and the listener cannot both report the end.
                                    synchronized (listener)
                                    {
                                        if(finished)
                                            return;
                                        finished=true;
                                    }
                                    PrintController.this.callback.onFinished();
                                }
                            }).start();


                            // Sent after the watchdog starts; sentCount already includes this
                            // packet when the watchdog first compares.
                            accessoryManager.transmitRawCmd(false,PacketBuilder.buildPacketWithCount((byte)0x32, item.getData()),null);
                        }
                        // Leaves the sender loop after the last chunk, ending the thread.
                        break;
                    }


                }
            }
        }).start();
    }
    /**
     * Receives accessory callbacks. onError halts the sender loop but calls nothing on the print
     * callback.
     */
    public class PrinterEventListener implements PosAccessoryManager.EventListener
    {
        @Override
        public void onError(PosAccessoryManager manager, int i, int i1)
        {
            Logger.logInfo(this.getClass(), "onError " + i+" " + i1);
            stopped=true;
        }

        @Override
        public void onInfo(PosAccessoryManager manager, int what, int extra)
        {
            Logger.logInfo(this.getClass(), "onInfo " + what+" " +extra);
        }

        @Override
        public synchronized void onTransmitRawCmdRet(PosAccessoryManager posAccessoryManager, byte[] data)
        {
            Logger.logInfo(this.getClass(),"onTransmitRawCmdRet "+HexUtil.toHexString(data,0,data.length,true));
            // Replies of one byte or less are ignored. Each longer reply counts as one ack and
            // carries a status pair at indices 5 and 6.
            if(data.length>1)
            {
                ackCount++;
                Logger.logInfo(this.getClass(),"printTime "+sentCount);
                Logger.logInfo(getClass(),"callbacktime "+ackCount);
                // A zero status pair can complete the job, but only once all sent chunks are
                // answered, the last one has gone out and no end has been reported yet.
                if(data[5]==0x00&&data[6]==0x00)
                {
                    if(ackCount==sentCount&&printing&&!finished)
                    {

                        finished=true;
                        callback.onFinished();                      //触发回调
                    }
                }
                else if(data[5]==-0x03&&data[6]==-0x59&&!finished)
                {
                    // This pair ends the job with -40002; stopped halts the sender and finished
                    // blocks any later onFinished.
                    Logger.logInfo(getClass(),"缺纸");
                    stopped=true;
                    finished=true;
                    callback.onError(-40002, "打印机缺纸");
                }
                else if(data[5]==-0x03&&data[6]==-0x5A&&!finished)
                {
                    // This pair ends the job with -40003, in the same way.
                    Logger.logInfo(getClass(),"过热");
                    stopped=true;
                    finished=true;
                    callback.onError(-40003, "打印机过热");

                }
                else if(!finished)
                {
                    // Any other nonzero pair ends the job with -40005.
                    stopped=true;
                    finished=true;
                    callback.onError(-40005, "其他错误");
                }
            }

        }
    }

}
