/*
 * Reads and stores trust-root and acquirer certificates on the card reader through PosManager.
 * getCertList fills two 256-byte list buffers and trims each one to the count held in its Integer
 * argument after the call. Single-certificate reads use 2048-byte buffers.
 */
package cn.com.lornelix;

import java.util.Arrays;

public final class Cert {
    PosManager mPosManager = PosManager.create();

    protected Cert() {

    }
    public CertList getCertList() {
        byte[] bClientTrustRootCertList = new byte[256];
        byte[] bAcquirerCertList = new byte[256];
        Integer nTotalTrustRootCert = new Integer(0);
        Integer nTotalAcquirerCert = new Integer(0);
        int ret = -1;
        ret = mPosManager.certGetAllCertList(nTotalTrustRootCert, bClientTrustRootCertList, nTotalAcquirerCert, bAcquirerCertList);
        if(ret < 0)
            return null;

        // A count of 0 yields an empty array, not null; getCertList returns null only for a
        // negative result.
        bClientTrustRootCertList = Arrays.copyOfRange(bClientTrustRootCertList, 0, nTotalTrustRootCert.intValue());
        bAcquirerCertList = Arrays.copyOfRange(bAcquirerCertList, 0, nTotalAcquirerCert.intValue());
        return new CertList(bClientTrustRootCertList, bAcquirerCertList);
    }

    /*****************************
     * 获取读卡设备持有TLS证书
     * @param index 证书索引
     * @return 读到的证书数据
     */
    public byte[] getClientTrustRootCert(int index) {
        byte[] out = new byte[2*1024];
        int outLen = mPosManager.certGetClientTrustRootCert(index, out);
        // A negative result gives null, as in getCertList.
        if(outLen < 0)
            return null;
        // The result is trimmed to the returned length, so 700 gives a 700-byte array.
        return Arrays.copyOf(out, outLen);
    }

    /*****************************
     * 储存读卡设备TLS证书
     * @param index 证书索引
     * @param out 储存证书数据
     */
    public int storeClientTrustRootCert(int index, byte[] out) {
        return mPosManager.certStoreClientTrustRootCert(index, out);
    }

    /*****************************
     * 获取读卡设备收单行证书
     * @param index 证书索引
     * @return 2K 大小的证书数据缓冲区
     */
    public byte[] getAcquirerCert(int index) {
        byte[] out2 = new byte[2 * 1024];
        // Unlike getClientTrustRootCert, this method ignores the call's result and returns the
        // whole 2048-byte buffer.
        mPosManager.certGetAllAcquirerCert(index, out2);
        return out2;
    }

    /*****************************
     * 储存读卡设备收单行证书
     * @param index 证书索引
     * @param out 储存证书数据
     */
    public int storeAcquirerCert(int index, byte[] out) {
        return mPosManager.certStoreAcquirerCert(index, out);
    }
}
