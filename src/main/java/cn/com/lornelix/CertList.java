package cn.com.lornelix;

/**
 * The certificate lists read from the terminal: client trust roots and acquirer certificates.
 */
public class CertList {
    private final byte[] clientCertList;
    private final byte[] acquirerCertList;

    public CertList(byte[] clientCertList, byte[] acquirerCertList) {
        this.clientCertList = clientCertList;
        this.acquirerCertList = acquirerCertList;
    }

    public byte[] getClientCertList() {
        return clientCertList;
    }
}
