package android.a;

/**
 * Fields a, b and c start at 0, -1 and -1. Each method from here to g(...) throws on every call.
 * Only the last five return fixed values.
 */
public class a {
    private int a = 0;
    private int b = -1;
    private int c = -1;

    /**
     * This throws "stub" whatever the arguments are, so any caller that reaches it at run time
     * fails with a RuntimeException.
     */
    public int a(byte cla, byte ins, byte param) {
        throw new RuntimeException("stub");
    }

    public int a() {
        throw new RuntimeException("stub");
    }

    public int a(byte[] data) {
        throw new RuntimeException("stub");
    }

    public int a(byte[] data, int keyIndex, byte[] key, byte[] out) {
        throw new RuntimeException("stub");
    }

    public int b(byte[] data) {
        throw new RuntimeException("stub");
    }

    public int c(byte[] data) {
        throw new RuntimeException("stub");
    }

    public byte[] b(int sector, int block) {
        throw new RuntimeException("stub");
    }

    public int b(int mode, byte[] key, int block) {
        throw new RuntimeException("stub");
    }

    public boolean a(int mode, int newTag, int keyLength, byte[] keyData) {
        throw new RuntimeException("stub");
    }

    public boolean b(int mode, int newTag, int keyLength, byte[] keyData) {
        throw new RuntimeException("stub");
    }

    public boolean a(int mode, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean b(int sector, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean a(int block, int ctrlBlock, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean b(int space, int offset, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean a(int authType, int sectorMode, int blockNo) {
        throw new RuntimeException("stub");
    }

    public boolean c(int mode, int block, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean d(int mode, int block, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean c(int mode, int block, int ctrl, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean d(int mode, int block, int ctrl, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean e(int mode, int sourceKeyType, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean f(int mode, int sourceKeyType, byte[] data) {
        throw new RuntimeException("stub");
    }

    public boolean g(int mode, int srcKeyLength, byte[] data) {
        throw new RuntimeException("stub");
    }

    /**
     * Always returns 0, whatever fatInfo, dirEntryData or firstDirCluster are.
     */
    public int a(int fatInfo, byte[] dirEntryData, int firstDirCluster) {
        return 0;
    }

    /**
     * Always returns null, so callers must accept a null array for any offset and size.
     */
    public byte[] a(int bufferOffset, int clusterSize) {
        return null;
    }

    /**
     * d, e and f ignore statusInfo and always return 0.
     */
    public int d(byte[] statusInfo) {
        return 0;
    }

    public int e(byte[] statusInfo) {
        return 0;
    }

    public int f(byte[] statusInfo) {
        return 0;
    }
}
