/*
 * Drives a fingerprint module through PosManager calls, checking arguments first and returning
 * either a negated local code or the device's own result. Enrollment captures up to four images
 * into buffers 1 to 4, merges them into buffer 1 and stores that at a page id. Verification loads
 * a stored page into buffer 1, captures a live image into buffer 0, and then matches or searches.
 * Capture waits poll fingerGrabCheck and report progress through listener callbacks. A firmware
 * update first fetches a 16-byte random code and sends it back in a reboot request before the
 * image is written.
 */
package cn.com.lornelix;

import android.util.Log;

public class Finger {
    private PosManager mPosManager = null;

    /**
     * Local error codes are returned negated, so a null argument gives -240 and an illegal one
     * gives -241.
     */
    private static final int ENULL = 240; // 参数为空
    private static final int EOOB = 242; // read data error
    private static final int EPARAM = 241; // 参数非法

    private static final int ETIMEOUT = 243; // timeout

    /**
     * Buffer 0 holds the live capture during verification, and buffer 1 holds the stored or merged
     * template.
     */
    private static final int TMP_BUF_ID = 0; // the 0th buffer
    private static final int TM_BUF_ID = 1; // the 1th buffer
    /**
     * Merging runs only when more captures than this were taken.
     */
    private static final int MERGE_CHAR_NUM = 1; // more charators than this are merged
    private static final int MERGE_COUNT = 4; // merge 4 charator

    public Finger() {
        mPosManager = PosManager.create();
    }

    public interface OnGrapImgProcessListener {
        void putFinger();
    }

    /**
     * 打开指纹模组
     *
     * @return 100 1OK<0:error
     */
    public int open() {
        return mPosManager.fingerOpen("/dev/zwma6_fingerprint:000", 26);
    }

    /**
     * 关闭指纹模组
     *
     * @return 100 1OK<0:error
     */
    public int close() {
        return mPosManager.fingerClose();
    }

    /**
     * 删除指定指纹库
     *
     * @return 100 1OK<0:error
     */
    public int deleteFinger(int pageID) {
        // Negative page ids are rejected with -EPARAM before any device call.
        if (pageID < 0) {
            return -EPARAM;
        }
        return mPosManager.fingerDeleteFinger(pageID);
    }

    /**
     * 删除全部指纹库
     *
     * @return >100 1OK<0:error
     */
    public int deleteAllFingers() {
        return mPosManager.fingerDeleteAllFingers();
    }


    /**
     * 获取已存指纹数量
     *
     * @return 100 1OK<0:error
     */
    public int getFingersCount() {
        return mPosManager.fingerListAllFingers();
    }

    /**
     * 获取指纹库中下一个空位置
     *
     * @return 100 1新增指纹指定存储位置 <0:error
     */
    public int getNextEmptyID() {
        return mPosManager.fingerNextEmptyID();
    }

    /**
     * 检测指定位置的指纹信息 <p/>
     *
     * @param pageID 指纹库位置
     * @return 1能找到(指纹库存在指纹信息) 0未找到 <0:error
     */
    public int checkIDTemplate(int pageID) {
        if (pageID < 0) {
            return -EPARAM;
        }
        return mPosManager.fingerCheckIDTemplate(pageID);
    }

    /**
     * 检测手指状态
     *
     * @return >=0 检测到手指, <0 未检测到或出错
     */
    public int fingerGrabCheck() {
        return mPosManager.fingerGrabCheck();
    }

    /**
     * 录入触摸图像转模板并放到指定的 CharLocal
     *
     * @param tmpBufId tmpBufId >=0&&tmpBufId<=4
     * @return 100 1OK <0:error
     */
    private int fingerGenerateChar(int tmpBufId) {
        // Buffer 0 is allowed here, unlike in the merge, load and store calls, because
        // verification captures into it.
        if ((tmpBufId < 0) || (tmpBufId > 4)) {
            return -EPARAM;
        }
        return mPosManager.fingerGenerateChar(tmpBufId);
    }

    /**
     * 合并指纹模本为一个模板
     *
     * @param tmpBufId   tmpBufId >=1&&tmpBufId<=4
     * @param mergeCount mergeCount >=2&&mergeCount<=4
     * @return 100 1OK <0:error
     */
    private int fingerMergeChar(int tmpBufId, int mergeCount) {
        if ((tmpBufId < 1) || (tmpBufId > 4)) {
            return -EPARAM;
        }
        // A merge needs 2 to 4 images. entryFingerprint calls this only for a mergeCount above 1,
        // so the range holds there.
        if ((mergeCount < 2) || (mergeCount > 4)) {
            return -EPARAM;
        }
        return mPosManager.fingerMergeChar(tmpBufId, mergeCount);
    }

    /**
     * 加载模板到指定的 CharLocal
     *
     * @param tmpBufId tmpBufId >=1&&tmpBufId<=4
     * @param pageID   pageID >=0
     * @return 1OK <0:error
     */
    private int fingerLoadChar(int tmpBufId, int pageID) {
        if ((tmpBufId < 1) || (tmpBufId > 4)) {
            return -EPARAM;
        }
        if (pageID < 0) {
            return -EPARAM;
        }
        return mPosManager.fingerLoadChar(tmpBufId, pageID);
    }

    /**
     * 存储模板
     *
     * @param tmpBufId tmpBufId >=1&&tmpBufId<=4
     * @param pageID   pageID >=0
     * @return 100 1OK <0:error
     */
    public int storeChar(int tmpBufId, int pageID) {
        if ((tmpBufId < 1) || (tmpBufId > 4)) {
            return -EPARAM;
        }
        if (pageID < 0) {
            return -EPARAM;
        }
        return mPosManager.fingerStoreChar(tmpBufId, pageID);
    }

    /**
     * 验证指定位置的指纹
     *
     * @return 100 1OK <0:error
     */
    public int verifyFinger(int pageID, OnGrapImgProcessListener onGrapImgProcessListener) throws InterruptedException {
        if (pageID < 0) {
            return -EPARAM;
        }
        int ret = 0;
        // The stored template is loaded into buffer 1 before capture, so the live image in buffer
        // 0 does not overwrite it.
        ret = mPosManager.fingerLoadChar(TM_BUF_ID, pageID);
        if (ret < 0) {
            return ret;
        }
        // Waits up to 10 seconds for a finger.
        ret = grabImgProcess(10 * 1000, onGrapImgProcessListener);
        if (ret < 0) {
            return ret;
        }
        ret = fingerGenerateChar(TMP_BUF_ID);
        if (ret < 0) {
            return ret;
        }
        // The match result is returned exactly as the device gives it.
        return mPosManager.fingerMatchChar(TM_BUF_ID, TMP_BUF_ID);
    }

    /**
     * 验证全部指纹
     *
     * @return 100 1OK <0:error
     */
    public int verifyFingerAll(OnGrapImgProcessListener onGrapImgProcessListener) throws InterruptedException {
        int ret = 0;
        ret = grabImgProcess(10 * 1000, onGrapImgProcessListener);
        if (ret < 0) {
            return ret;
        }
        ret = fingerGenerateChar(TMP_BUF_ID);
        if (ret < 0) {
            return ret;
        }
        // Searches stored pages with the live template in buffer 0, passing 0 and 100 to the
        // device as given.
        return mPosManager.fingerSearchChar(TMP_BUF_ID, 0, 100);
    }

    /**
     * upImage	上传图像
     *
     * @param image 图象数据(不能为空)
     * @return >100 1OK<0:error
     */
    public int upImage(byte[] image) {
        // Null or empty images return -ENULL.
        if (image == null || image.length == 0) {
            return -ENULL;
        }
        return mPosManager.fingerUpImg(image, image.length);
    }


    /**
     * deviceGetDeviceInfo	获取设备型号
     *
     * @param info 长度必须为64
     * @return 100 1OK<0:error
     */
    public int getDevInfo(byte[] info) {
        if (info == null) {
            return -ENULL;
        }
        // The buffer must be exactly 64 bytes; a shorter or longer buffer gives -EPARAM. getSN
        // applies the same rule with 32 bytes.
        if (info.length != 64) {
            return -EPARAM;
        }
        return mPosManager.fingerGetInfo(info);
    }

    /**
     * deviceGetSerialNum	获取 SN 信息
     *
     * @param sn 长度必须为32
     * @return 100 1OK<0:error
     */
    public int getSN(byte[] sn) {
        if (sn == null) {
            return -ENULL;
        }
        if (sn.length != 32) {
            return -EPARAM;
        }
        return mPosManager.fingerGetSN(sn);
    }

    /**
     * 获取传感器类型
     *
     * @return 100 1OK<0:error
     */
    private int fingerGetSensorType() {
        return mPosManager.fingerGetSensorType();
    }

    /**
     * ftr_setpwd_cmd	设置模组密码
     *
     * @param pwd 密码
     * @return 100 1OK<0:error
     */
    @Deprecated
    public int setPwd(int pwd) {
        if (pwd < 0) {
            return -EPARAM;
        }
        // pwd / 10000000 >= 10 means pwd >= 100000000, so at most eight decimal digits pass:
        // 99999999 gives 9 and is accepted, while 123456789 gives 12 and is rejected.
        if ((pwd / 10000000) >= 10) {
            return -EPARAM;
        }
        return mPosManager.fingerSetPwd(pwd);
    }

    /**
     * ftr_vfypwd_cmd	校验模组密码
     *
     * @param pwd 密码
     * @return 100 1OK<0:error
     */
    @Deprecated
    public int verifyPwd(int pwd) {
        if (pwd < 0) {
            return -EPARAM;
        }
        if ((pwd / 10000000) >= 10) {
            return -EPARAM;
        }
        return mPosManager.fingerVfyPwd(pwd);
    }

    /**
     * 等待手指按压
     *
     * @param timeout 超时时间(毫秒)
     * @return >=0 检测到手指, <0 超时或出错
     */
    public int grabImgProcess(int timeout, OnGrapImgProcessListener onGrapImgProcessListener) throws InterruptedException {
        int ret = -1;
        // Elapsed time uses nanoTime converted to milliseconds, so wall-clock changes do not
        // shorten or extend the wait.
        long startTime = System.nanoTime();
        while (ret < 0) {
            // Each pass sleeps about 5 ms and calls putFinger before checking, so the listener is
            // called repeatedly while waiting.
            Thread.sleep(5);
            if (onGrapImgProcessListener != null) {
                onGrapImgProcessListener.putFinger();
            }
            // The timeout is tested before fingerGrabCheck, so a timeout of 0 returns -ETIMEOUT
            // after the first sleep without any check.
            if ((int) ((System.nanoTime() - startTime) / (1000 * 1000)) >= timeout) {
                return -ETIMEOUT;
            }
            ret = fingerGrabCheck();
            Log.i("finger_test", "finger grab check ret:" + ret);
        }
        // Returns the first non-negative check result.
        return ret;
    }

    /**
     * @return 0 success  < 0 error code
     * @throws InterruptedException
     */
    public int entryFingerprint(int pageID,
                                OnEntryFingerListener onEntryFingerListener) throws InterruptedException {
        // Uses four captures with a 10-second wait for each capture.
        return entryFingerprint(pageID, MERGE_COUNT, 10000, onEntryFingerListener);
    }

    /**
     * @param timeout               (ms)
     * @return 0 success < 0 error code
     * @throws InterruptedException
     */
    public int entryFingerprint(int pageID, int mergeCount, int timeout,
                                OnEntryFingerListener onEntryFingerListener) throws InterruptedException {
        // Accepts 1 to 4 captures, which go into buffers 1 to mergeCount; a mergeCount of 3 fills
        // buffers 1, 2 and 3.
        if ((mergeCount < 1) || (mergeCount > 4)) {
            return -EPARAM;
        }
        int buffer_id = 1;
        for (int i = 1; i <= mergeCount; i++, buffer_id++) {
            if (onEntryFingerListener != null) {
                onEntryFingerListener.onEntryFinger(i);
            }
            // The same listener receives putFinger while waiting, since OnEntryFingerListener
            // extends OnGrapImgProcessListener.
            int ret = grabImgProcess(timeout, onEntryFingerListener);
            if (ret < 0) {
                // A failure in a capture round reports the 1-based round number, while merge and
                // store failures report -1.
                if (onEntryFingerListener != null) {
                    onEntryFingerListener
                            .onFailed(i, Type.GRAB_IMG, ret);
                }
                return ret;
            }
            if (onEntryFingerListener != null) {
                onEntryFingerListener.onUpImg();
            }
            ret = fingerGenerateChar(buffer_id);
            if (ret < 0) {
                if (onEntryFingerListener != null) {
                    onEntryFingerListener.onFailed(i,
                            Type.GENERATE_CHAR, ret);
                }
                return ret;
            }
            if (onEntryFingerListener != null) {
                onEntryFingerListener.onSuccess(i);
            }
            // wait until the finger is lifted
            for (; ; ) {
                // Polls every millisecond with no time limit. A check result of 0 keeps waiting
                // and calls removeFinger; any other value ends the wait.
                Thread.sleep(1);
                if (fingerGrabCheck() != 0) {
                    break;
                } else {
                    if (onEntryFingerListener != null) {
                        onEntryFingerListener.removeFinger();
                    }
                }
            }
        }
        // With a single capture the template is already in buffer 1, so merging is skipped.
        if (mergeCount > MERGE_CHAR_NUM) {
            int ret = fingerMergeChar(TM_BUF_ID, mergeCount);
            if (ret < 0) {
                if (onEntryFingerListener != null) {
                    onEntryFingerListener
                            .onFailed(-1, Type.MERGE_CHAR, ret);
                }
                return ret;
            }
        }

        // Buffer 1 holds the final template in both paths. storeChar rejects a negative pageID
        // with -EPARAM.
        int ret = storeChar(TM_BUF_ID, pageID);

        if (ret < 0) {
            if (onEntryFingerListener != null) {
                onEntryFingerListener.onFailed(-1,
                        Type.STORE_CHAR, ret);
            }
            return ret;
        }

        // Success is reported as 0, whatever positive value the store returned.
        return 0;
    }

    /**
     * Identifies the stage that failed and is passed to onFailed.
     */
    public static enum Type {
        GRAB_IMG, GENERATE_CHAR, MERGE_CHAR, STORE_CHAR
    }

    /**
     * For each capture, entryFingerprint calls onEntryFinger, then putFinger while waiting, then
     * onUpImg and onSuccess, and then removeFinger for as long as the finger stays.
     */
    public static abstract interface OnEntryFingerListener extends
            OnGrapImgProcessListener {
        public abstract void onEntryFinger(int count);

        public abstract void onUpImg();

        public abstract void onSuccess(int count);

        public abstract void onFailed(int count, Type type, int errorCode);

        public abstract void removeFinger();
    }

    private int upChar(int tmpBufId, byte[] buf) {
        return mPosManager.fingerUpChar(tmpBufId, buf);
    }

    private int downChar(int tmpBufId, byte[] buf) {
        return mPosManager.fingerDownChar(tmpBufId, buf);
    }

    public int exportChar(int pageID, byte[] buf) {
        // Proceeds only when checkIDTemplate returns 1 and fingerLoadChar returns exactly 0; any
        // other value is returned as is. A null or short buffer returns -1, not an
        // EPARAM code.
        if ((buf == null) || (buf.length < 2048)) {
            return -1;
        }
        int ret = checkIDTemplate(pageID);
        if (ret != 1) {
            Log.e("Finger", "checkIDTemplate exist failed");
            return ret;
        }
        ret = fingerLoadChar(TM_BUF_ID, pageID);
        if (ret != 0) {
            Log.e("Finger", "loadChar failed");
            return ret;
        }
        // Uploads the template loaded into buffer 1 into buf, which must hold at least 2048 bytes.
        return upChar(TM_BUF_ID, buf);
    }

    /**
     * @param out_code length must equal 16
     * @return < 0: Error
     */
    private int fingerGetRandomCode(byte[] out_code) {
        if (out_code == null) {
            return -ENULL;
        }
        if (out_code.length != 16) {
            return -EPARAM;
        }
        return mPosManager.fingerGetRandomCode(out_code);
    }

    /**
     * @param code_length tips:code_length must equal 16
     * @return < 0: Error
     */
    private int fingerReboot(byte[] in_code, int code_length) {
        if (in_code == null) {
            return -ENULL;
        }
        // The length argument must match the array length, and both must be 16.
        if ((in_code.length != code_length) || code_length != 16) {
            return -EPARAM;
        }
        return mPosManager.fingerReBoot(in_code, code_length);
    }

    /**
     * @return < 0: Error
     */
    public int updateBin(byte[] fm_file) {
        if (fm_file == null) {
            return -ENULL;
        }
        byte[] out_code = new byte[16];
        // The module's random code is fetched and sent straight back in the reboot request. The
        // image is written only if both steps succeed.
        int ret = fingerGetRandomCode(out_code);
        if (ret < 0) {
            return ret;
        }

        ret = fingerReboot(out_code, out_code.length);
        if (ret < 0) {
            return ret;
        }
        return mPosManager.fingerUpdate(fm_file, fm_file.length);
    }

    /**
     * @return < 0: Error
     */
    public int updateBinStraight(byte[] fm_file) {
        if (fm_file == null) {
            return -ENULL;
        }

        // Writes the image without the random-code and reboot steps that updateBin performs first.
        return mPosManager.fingerUpdate(fm_file, fm_file.length);
    }

}
