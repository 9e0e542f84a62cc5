/*
 * Adapts a card terminal's system service to the CpuCard interface used by the rest of the
 * program. init saves the context and binds the service, and once the binding connects the device
 * manager is stored in serviceManager. Each is...Card probe, like isCpuCard, fetches one reader
 * from that manager, opens it and keeps it in a field. The read, write and verify methods of the
 * same card family then use that stored reader, so the probe has to run first. Methods that catch
 * every exception turn a missing reader into false, 0 or null, while those catching only
 * RemoteException let a NullPointerException reach the caller.
 */
package com.lantafen.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dralero.smartpos.aidl.card.AidlCryptoModule;
import com.dralero.smartpos.aidl.card.AidlIcReader;
import com.dralero.smartpos.aidl.card.AidlM1Card;
import com.dralero.smartpos.aidl.card.AidlMagReader;
import com.dralero.smartpos.aidl.card.AidlMemoryCard;
import com.dralero.smartpos.aidl.rfcard.AidlRFCard;
import com.dralero.smartpos.aidl.sys.AidlDeviceManager;
import com.dralero.smartpos.util.HexUtil;
import com.dralero.smartpos.util.KernelInfo;

import java.util.Hashtable;

/**
 * All reader handles live in instance fields set by the probe methods, so the shared instance
 * keeps the last probed reader of each kind until the next probe replaces it.
 */
public class SmartPosDevice implements CpuCard {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the binding and the
     * reader fields below are shared by every caller.
     */
    private static SmartPosDevice instance;
    private Context context;
    /**
     * Written only by the service connection and cleared on disconnect or reset; every probe calls
     * getDevice on it, so before the first connection the probes throw inside their try blocks and
     * return false.
     */
    private AidlDeviceManager serviceManager=null;
    private String tag=SmartPosDevice.class.getSimpleName();

    private boolean useIcReader=false;      // 读会员卡时是否使用icReader
    private boolean opened=false;
    private boolean busy=false;
    private boolean ready=false;
    private boolean pending=false;

    // 执行命令
    @Override
    public String transceive(String mainCommand,int subCommand,boolean useNullData) {
        // Any exception, including a null infoService before isCpuCard, returns null.
        String response=null;
        try {
            // mainCommand is a hex string; it is turned into bytes, sent through the reader set by
            // isCpuCard, and the reply is turned back into hex.
            byte[] command=HexUtil.hexToBytes(mainCommand);
            response=HexUtil.bytesToHex(infoService.transceive(command));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(response!=null){
            return response;
        }else {
            return null;
        }
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized SmartPosDevice getInstance(){
        if (instance==null){
            instance=new SmartPosDevice();
        }
        return instance;
    }

    @Override
    public boolean init(Context context){
        this.context=context;    // 保存上下文，解绑服务时用到
        KernelInfo.getInstance(context);
        // Binding is asynchronous, so serviceManager stays null until onServiceConnected runs.
        // Calls that use it right after init can fail, yet init still returns true.
        if (serviceManager==null){
            // Skipped when a manager is already connected, so a second init call does not bind
            // again.
            bindDeviceService(context);
        }
        return true;
    }

    /**
     * Android runs these callbacks on the main thread; they are the only place serviceManager gets
     * a value.
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this when the service process stops, not on unbindService; clearing
            // the field makes later probes fail until the system connects again.
            Log.d(tag,"断开连接");
            serviceManager=null;    // 连接断开，保证serviceManager=null
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder serviceBinder) {
            // asInterface returns null for a null binder, which the check below covers.
            serviceManager=AidlDeviceManager.Stub.asInterface(serviceBinder);
            if (serviceManager!=null){
                onDeviceConnected(serviceManager);  // 回调onDeviceConnected
            }
        }
    };

    @Override
    public boolean isReady(){
        // Reports true whatever the connection state, so callers cannot use it to wait for
        // onServiceConnected.
        return true;
    }


    @Override
    public void reset() {
        // This needs the context saved by init, so calling it before init throws. The screens
        // reset after every card job, so the service is bound again for the next one.
        context.unbindService(serviceConnection);
        // unbindService does not call onServiceDisconnected, so the field is cleared here; until
        // the new binding connects, the probes throw on it and return false.
        serviceManager=null;
        bindDeviceService(context);
    }


    @Override
    public boolean is24Card() {
        boolean flag=false;
        try{
            // This sets cryptoModule, which read24 and write24 use; without
            // this call they fail inside their try blocks and return false.
            cryptoModule = AidlCryptoModule.Stub.asInterface(serviceManager.getDevice(8221));
            cryptoModule.open();
            // open runs on every probe, and only a checkCard result of exactly 1 counts as a card
            // present.
            if (cryptoModule.checkCard()==1){
               flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean read24(int offset, int len, byte[] card) {
        boolean flag=false;
        try{
            // Reads use the area byte A1, while write24 uses A0.
            byte area=HexUtil.hexToBytes("A1")[0];
            // 每次读取8个地址，根据长度计算读取次数
            int times=len/8;
            int plus;
            if(len < 8 ){
                times=times+1;
                plus=1;
            }else {
                plus=(int)Math.ceil(len%8);
                if(plus > 0){
                    times=times+1;
                }
            }
            String result="";
            for (int i = 0; i < times; i++) {
                // The string round trip leaves offset's value unchanged, and byteValue keeps only
                // its low eight bits, so an offset of 200 is sent as -56.
                byte b = Integer.valueOf(Integer.toString(offset)).byteValue();
                byte[] data = cryptoModule.read(area, b);
                String str=HexUtil.bytesToHex(data);
                result=result+str;
                offset=offset+8;
            }
            if(plus > 0){
                plus=plus*2;
                // When len is not a multiple of 8, the hex is cut to len bytes; for example, len
                // 20 with three 8-byte replies gives 48 hex digits cut to 40, and a reply too
                // short for the cut throws and returns false.
                result=result.substring(0,len*2);
            }
            byte[] realData=HexUtil.hexToBytes(result);
            // card must be at least as long as the data; a shorter array throws partway through
            // the copy and the method returns false.
            for (int i = 0; i < realData.length; i++) {
                card[i]=realData[i];
            }
            // Success depends only on card being non-empty, not on how many bytes were copied into
            // it.
            if(card.length > 0){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean write24(int offset, int len, byte[] card) {
        boolean flag=true;
        try{
            byte area=HexUtil.hexToBytes("A0")[0];
            // Example: len 20 gives two full chunks and a remainder of 4, so three writes of 8, 8
            // and 4 bytes at offset, offset+8 and offset+16.
            int times=len/8;
            int plus=len%8;
            times=times+(plus > 0 ? 1 : 0);
            int currentIndex=0;
            // 每次写入8个字节，失败即停止
            for (int i = 0; i < times; i++) {
                byte b = Integer.valueOf(String.valueOf(offset)).byteValue();
                // The last chunk is shortened to what remains of len; card must hold at least len
                // bytes or arraycopy throws and the method returns false.
                byte[] tempData=new byte[Math.min(8,len-currentIndex)];
                System.arraycopy(card,currentIndex,tempData,0,tempData.length);
                boolean isOK=cryptoModule.write(area,b,tempData);
                currentIndex=currentIndex+8;
                offset=offset+8;
                // Chunks written before a failure stay on the card; the method only reports false.
                if(!isOK){
                    flag=false;
                    break;
                }
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean is442Card() {
        boolean flag=false;
        try{
            // magReader and icReader are fetched again on every call. read442,
            // write442, read442ErrorCounter, verify442Password and update442Password all depend
            // on them, so this must run first.
            magReader = AidlMagReader.Stub.asInterface(serviceManager.getDevice(8218));
            icReader = AidlIcReader.Stub.asInterface(serviceManager.getDevice(8224));
            magReader.open();
            icReader.open();
            // Both readers are opened and both detect calls run before either result is checked.
            boolean isMagTrue=magReader.detect();
            boolean isIcTrue=icReader.detect();
            // The mag reader wins when both detect a card; useIcReader records the choice for
            // read442 and write442.
            if (isMagTrue){
                flag=true;
                useIcReader=false;
            }else if(isIcTrue) {
                flag=true;
                useIcReader=true;
            }else {
                flag=false;
            }

        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean read442(int blockNo, int subBlockNo, byte[] card) {
        boolean flag=false;
        try{
            // 读会员卡
            if(!useIcReader){
                // Converting to hex text and parsing it back as hex gives the same int (32 becomes
                // "20" and then 32 again); byteValue then keeps the low eight bits.
                String blockNoString = Integer.toHexString(blockNo);
                String subBlockNoString = Integer.toHexString(subBlockNo);
                byte blockNoByte = Integer.valueOf(blockNoString, 16).byteValue();
                byte subBlockNoByte = Integer.valueOf(subBlockNoString, 16).byteValue();
                byte[] readData = magReader.read(blockNoByte, subBlockNoByte);
                // The mag branch checks only for null, so an empty reply still counts as success
                // with nothing copied.
                if(readData !=null){
                    System.arraycopy(readData,0,card,0,readData.length);
                    flag=true;
                }else {
                    flag=false;
                }
            }else {
                String blockNoString = Integer.toHexString(blockNo);
                String subBlockNoString = Integer.toHexString(subBlockNo);
                byte blockNoByte = Integer.valueOf(blockNoString, 16).byteValue();
                byte subBlockNoByte = Integer.valueOf(subBlockNoString, 16).byteValue();
                byte[] readData = icReader.read(blockNoByte, subBlockNoByte);
                // The IC branch requires a non-empty reply, and a null one throws and is caught as
                // failure; card must be long enough for the whole reply.
                if(readData.length > 0){
                    for (int i = 0; i < readData.length; i++) {
                        card[i]=readData[i];
                    }
                    flag=true;
                }else {
                    flag=false;
                }
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean write442(int blockNo, int subBlockNo, byte[] card) {
        boolean flag=true;
        // 写会员卡，逐字节写入，失败即停止
        if(!useIcReader){
            for (int i = 0; i < card.length; i++) {
                // Each byte goes to address blockNo plus its index, narrowed to a byte; for
                // example, blockNo 32 writes card[0] at 32 and card[1] at 33.
                byte currentAddr=(byte)(i+blockNo);
                boolean isOK;
                try{
                    isOK=magReader.write(currentAddr,card[i]);
                }catch (RemoteException e){
                    e.printStackTrace();
                    return false;
                }
                if(!isOK){
                    flag=false;
                    break;
                }
            }
        }else {
            for (int i = 0; i < card.length; i++) {
                byte currentAddr=(byte)(i+blockNo);
                boolean isOK;
                try{
                    isOK=icReader.write(currentAddr,card[i]);
                }catch (RemoteException e){
                    e.printStackTrace();
                    return false;
                }
                if(!isOK){
                    flag=false;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public boolean read442ErrorCounter(byte[] card) {
        boolean flag=false;
        try{
            // 类型转换，获取卡类型
            String msg=HexUtil.bytesToHex(magReader.readErrorCounter());
            String hex=msg.substring(0,2);
            String msg2=toBinaryString(hex);
            // Example: a reply starting with "07" gives '0' as 110000 and '7' as 110111, joined as
            // "110000 110111 "; characters 10 to 12 are "111", which stores 3 in card[0].
            String result=msg2.substring(10,msg2.length() - 1);
            if(result.equals("111")){
                card[0]=(byte)3;
                flag=true;
            }else if(result.equals("110")){
                card[0]=(byte)2;
                flag=true;
            }else if(result.equals("100")){
                card[0]=(byte)1;
                flag=true;
            }else if(result.equals("000")){
                card[0]=(byte)0;
                flag=true;
            }else {
                card[0]=(byte)0;
                flag=true;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean verify442Password(int applicationId, byte[] card) {
        boolean flag=false;
        try{
            // The fixed byte 3 is passed to the reader together with the key bytes in card.
            byte cardByte= Byte.parseByte("3");
            boolean isOK=magReader.verify(cardByte, card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (RemoteException e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean update442Password(int offset, byte[] card) {
        boolean flag=false;
        try{
            // card is handed over whole as the new key; only RemoteException is caught, so a null
            // magReader throws to the caller.
            boolean isOK = magReader.changeKey(card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (RemoteException e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean is102Card() {
        boolean flag=false;
        try{
            // This sets memoryCard, which every 102 method below uses; open and powerOn run again
            // on each probe.
            memoryCard = AidlMemoryCard.Stub.asInterface(serviceManager.getDevice(8219));
            memoryCard.open();
            boolean isOn = memoryCard.powerOn();
            if (isOn){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean read102(int blockNo1, int subBlockNo1, int subBlockNo2, byte[] card) {
        boolean flag=false;
        // 按卡类型换算起始位地址
        int tempC=0;
        if(blockNo1 == 1){
            // Example: blockNo1 1 with subBlockNo1 2 gives 2*8+176 = 192, blockNo1 2 gives 752,
            // and any other value gives 16. write102 and erase102Data use the same
            // mapping, so change all three together.
            tempC=subBlockNo1*8+176;
        }else if(blockNo1 == 2){
            tempC=subBlockNo1*8+736;
        }else {
            tempC=subBlockNo1*8;
        }
        try{
            // subBlockNo2 counts groups of 8: a value of 2 asks for 16 from the start address.
            int num=subBlockNo2*8;
            byte[] cardByte = memoryCard.read(tempC, num);
            if(cardByte.length > 0){
                // card must hold the whole reply, or the copy throws partway through and the
                // method returns false.
                for (int i = 0; i < cardByte.length; i++) {
                    card[i]=cardByte[i];
                }
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean write102(int blockNo1, int blockNo2, int blockNo3, byte[] card) {
        boolean flag=false;
        int tempC=0;
        if(blockNo1 == 1){
            tempC=blockNo2*8+176;
        }else if(blockNo1 == 2){
            tempC=blockNo2*8+736;
        }else {
            tempC=blockNo2*8;
        }
        try{
            // The start address follows the same mapping as read102.
            boolean isOK=memoryCard.write(tempC, card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean verify102UserKey(int offset, byte[] card) {
        boolean flag;
        try{
            // The key bytes are passed whole; only RemoteException is caught, so before is102Card
            // a NullPointerException reaches the caller.
            boolean isOK=memoryCard.verifyKey(card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (RemoteException e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean update102UserKey(int keyType, byte[] card) {
        boolean flag;
        try{
            // Any exception, including a null memoryCard before is102Card, becomes false here,
            // unlike in verify102UserKey.
            boolean isOK=memoryCard.updateKey(card);
            if (isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean read102EraseKey(int keyBlock, int len, byte[] card) {
        boolean flag=false;
        try{
            if(keyBlock == 1){
                // Each key block has a fixed address and length, shared with verify102EraseKey;
                // keep the two in step. Any other keyBlock returns false without reading.
                byte[] cardByte=memoryCard.read(688, 48);
                if(cardByte.length>0){
                    // card must be at least 48 long for key block 1 and 32 for key block 2, or the
                    // copy throws and the method returns false.
                    for (int i = 0; i < cardByte.length; i++) {
                        card[i]=cardByte[i];
                    }
                    flag=true;
                }else {
                    flag=false;
                }
            }else if (keyBlock == 2) {
                byte[] cardByte=memoryCard.read(1248, 32);
                if(cardByte.length > 0){
                    for (int i = 0; i < cardByte.length; i++) {
                        card[i]=cardByte[i];
                    }
                    flag=true;
                }else {
                    flag=false;
                }
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean verify102EraseKey(int keyBlock, int len, byte[] card) {
        boolean flag=false;
        try{
            if(keyBlock == 1){
                // The given and the read bytes are compared as converted strings, using the same
                // fixed ranges as read102EraseKey.
                byte[] cardByte=memoryCard.read(688, 48);
                String dataA=HexUtil.bytesToHex(card);    // 传进来的data
                String dataB=HexUtil.bytesToHex(cardByte);// 读卡器读到的data
                // A card array whose length differs from the reply gives different strings, and so
                // false.
                if (dataA.equals(dataB)){
                    flag=true;
                }else {
                    flag=false;
                }
            }else if (keyBlock == 2) {
                byte[] cardByte=memoryCard.read(1248, 32);
                String dataA=HexUtil.bytesToHex(card);
                String dataB=HexUtil.bytesToHex(cardByte);
                if (dataA.equals(dataB)){
                    flag=true;
                }else {
                    flag=false;
                }
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean erase102Data(int blockNo1, int blockNo2, int len) {
        boolean flag=false;
        int tempC=0;
        if(blockNo1 == 1){
            tempC=blockNo2*8+176;
        }else if(blockNo1 == 2){
            tempC=blockNo2*8+736;
        }else {
            tempC=blockNo2*8;
        }
        // Example: blockNo1 2, blockNo2 1 and len 3 erase 24 starting at 8+736 = 744.
        int num=len*8;
        try{
            boolean isOK = memoryCard.erase(tempC, num);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean is1608Card() {
        boolean flag=false;
        try{
            // This sets rfCard for the 1608 methods; open runs on each probe before detect.
            rfCard = AidlM1Card.Stub.asInterface(serviceManager.getDevice(8220));
            rfCard.open();
            boolean isOK=rfCard.detect();
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean read1608(int keyType1, int keyType2, int len, byte[] card) {
        boolean flag=false;
        try{
            byte blockNo1 = Integer.valueOf(Integer.toHexString(keyType1), 16).byteValue();
            byte blockNo2 = Integer.valueOf(Integer.toHexString(keyType2), 16).byteValue();
            // The decimal digits of len are read as hex, so 10 asks for 16 and 20 asks for 32.
            int length = Integer.valueOf(String.valueOf(len), 16);
            byte[] readData = rfCard.read(blockNo1, blockNo2, length);
            if(readData.length > 0){
                // Only as much as card can hold is copied, so a short card array cuts the data off
                // instead of causing a failure.
                System.arraycopy(readData,0,card,0,Math.min(readData.length,card.length));
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean write1608(int blockNo1, int blockNo2, int len, byte[] card) {
        boolean flag=false;
        try{
            byte blockNo = Integer.valueOf(Integer.toHexString(blockNo1), 16).byteValue();
            byte subBlockNo = Integer.valueOf(Integer.toHexString(blockNo2), 16).byteValue();
            // The whole card array is written to the converted block and sub-block.
            boolean isOK = rfCard.write(blockNo, subBlockNo, card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            flag=false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public boolean verify1608ReadKey(int blockNo1, int len, byte[] card) {
        boolean flag=false;
        try{
            // The round trip keeps blockNo1's value, narrowed to a byte as in read442.
            byte blockNo = Integer.valueOf(Integer.toHexString(blockNo1), 16).byteValue();
            // Enabling and disabling differ only in this byte: 1 here, 0 in
            // verify1608WriteKey.
            boolean isOK = rfCard.verifyKey(blockNo, (byte) 1, card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean verify1608WriteKey(int blockNo1, int len, byte[] card) {
        boolean flag=false;
        try{
            byte blockNo = Integer.valueOf(Integer.toHexString(blockNo1), 16).byteValue();
            // This passes 0 where verify1608ReadKey passes 1; otherwise the two methods are the
            // same.
            boolean isOK = rfCard.verifyKey(blockNo, (byte) 0, card);
            if(isOK){
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public boolean read1608Config(int blockNo1, int blockNo2, byte[] card) {
        boolean flag=false;
        try{
            byte blockNo = Integer.valueOf(Integer.toHexString(blockNo1), 16).byteValue();
            // Same decimal-as-hex reading as read1608: 12 becomes 18.
            int subBlockNo = Integer.valueOf(String.valueOf(blockNo2), 16);
            // The first argument is fixed at 0 and blockNo1 moves to the second position, whereas
            // read1608 passes it first.
            byte[] cardByte = rfCard.read((byte) 0, blockNo, subBlockNo);
            if(cardByte.length > 0){
                System.arraycopy(cardByte,0,card,0,Math.min(cardByte.length,card.length));
                flag=true;
            }else {
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public int detectCardType() {
        try{
            // Returns 0 both on failure and before isCpuCard has set infoService.
            return infoService.getCardState();
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isCpuCard() {
        boolean flag=false;
        try{
            // This sets infoService, which transceive, detectCardType and readSerialNumber need; it
            // is replaced on each call.
            infoService = AidlRFCard.Stub.asInterface(serviceManager.getDevice(8199));
            // The search is only started here; the method returns true as soon as the call does
            // not throw, without waiting for a card.
            infoService.startSearch();
            flag=true;
        }catch (Exception e){
            e.printStackTrace();
            flag=false;
        }
        return flag;
    }

    @Override
    public String readSerialNumber(Handler targetHandler) {
        String result=null;
        try{
            // 获取卡号
            result=HexUtil.bytesToHex(infoService.getCardUid());
        }catch (RemoteException e){
            e.printStackTrace();
            result=null;
        }
        if(result!=null){
            return result;
        }
        return null;
    }

    /**
     * 绑定服务
     * @param context 上下文
     */
    private void bindDeviceService(Context context){
        // Setting the package makes the action intent explicit, as bindService requires for
        // service intents; BIND_AUTO_CREATE starts the service if it is not running.
        String deviceServiceAction="com.dralero.smartpos.service.MANAGER_SERVICE";
        Intent deviceServiceIntent=new Intent();
        deviceServiceIntent.setPackage("com.dralero.smartposservice");
        deviceServiceIntent.setAction(deviceServiceAction);
        context.bindService(deviceServiceIntent,serviceConnection,Context.BIND_AUTO_CREATE);
    }

    /**
     * 设备连接成功回调接口
     * @param serviceManager 通过binder获取的设备管理器
     */
    public void onDeviceConnected(AidlDeviceManager serviceManager) {
        // This runs on each successful connection, including the one after reset rebinds; it only
        // logs, and a subclass can override it to act on the manager.
        Log.d(tag,"设备连接成功");
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private AidlMagReader magReader;
    private AidlIcReader icReader;
    private AidlRFCard infoService;
    private AidlMemoryCard memoryCard;
    private AidlM1Card rfCard;
    private AidlCryptoModule cryptoModule;

    /**
     * 将字符串逐字符转成二进制，以空格分隔
     */
    public String toBinaryString(String input){
        // Each character code is written without leading zeros, so a digit takes six binary digits
        // and an uppercase letter such as 'A' (1000001) takes seven; every group ends with a
        // space.
        String result="";
        char[] inputChars=input.toCharArray();
        for (int i = 0; i < inputChars.length; i++) {
            int data=inputChars[i];
            result+=Integer.toBinaryString(data)+" ";
        }
        return result;
    }


    @Override
    public int writeCpuCharge(Handler targetHandler, String command1, String command2, String command3) {
        // From here to the end, the methods return fixed values (0, null, false or a string of
        // twelve zeros) and use neither the service nor the reader fields.
        return 0;
    }

    @Override
    public String readBlock(Handler targetHandler, int blockNum, int num) {
        return null;
    }

    @Override
    public String initCpuWrite(Handler targetHandler, int blockNum, String keyPwd) {
        return null;
    }

    @Override
    public boolean writeKeyRecord(Handler targetHandler,int keyType,String command1,String keyPwd) {
        return false;
    }

    @Override
    public boolean writeCnjeInfo(Handler targetHandler, int powerBalance, String beginTime, String endTime, String payTimes, String purse, String keyPwd) {
        return false;
    }

    @Override
    public boolean readCardSerial(Handler targetHandler, String[] records) {
        return false;
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler targetHandler) {
        return null;
    }

    @Override
    public boolean writeValue(Handler targetHandler, int keyType, String oldKey, String newKey) {
        return false;
    }

    @Override
    public boolean writeTxqlInfo(Handler targetHandler, int blockNum, String times, String money, String purse, String charge, String keyPwd) {
        return false;
    }

    @Override
    public boolean writeCnqlInfo(Handler targetHandler,String curTime,String startTime,String endTime) {
        return false;
    }

    @Override
    public int readBalance(Handler targetHandler) {
        return 0;
    }

    @Override
    public String getBlankNumber() {
        return "000000000000";
    }

    @Override
    public boolean writeTxjeInfo(Handler targetHandler, int bigBlock, String blockNum, String usefulTime, String startTime, String key1, String key2) {
        return false;
    }

    @Override
    public String getBlankCode() {
        return "000000000000";
    }

    @Override
    public String readGasRandom(Handler targetHandler) {
        return null;
    }

    @Override
    public Hashtable<String, String> readCnqlInfo(Handler targetHandler) {
        return null;
    }

    @Override
    public Hashtable<String, String> readCnjeInfo(Handler targetHandler) {
        return null;
    }

    @Override
    public Hashtable<String, String> readTxqlInfo(Handler targetHandler) {
        return null;
    }

    @Override
    public Hashtable<String, String> readTxjeInfo(Handler targetHandler) {
        return null;
    }
}
