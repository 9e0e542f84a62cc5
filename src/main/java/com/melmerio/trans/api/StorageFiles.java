/*
 * Maps SDK-style file names with optional C: or S: drive prefixes onto real paths, then reads,
 * sizes and deletes those files. Outcomes come back as numeric codes rather than exceptions. Each
 * public operation first resolves the name through resolvePath, then checks that the file exists.
 * The internal root is copied from SdkConfig.sdkDir when the class loads, and the external root is
 * found once from the mount table.
 */
package com.melmerio.trans.api;

import android.os.Environment;
import android.util.Log;

import com.melmerio.trans.api.config.SdkConfig;
import com.melmerio.trans.api.jni.ByteConv;
import com.melmerio.util.ExceptionLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageFiles {
    private static String charset = "UTF-8";
    /**
     * Captured at class load. If sdkDir is still null then, C: names later resolve to paths
     * beginning with null.
     */
    private static String internalRoot = getInternalRoot();
    private static String externalRoot;
    private static Map<String, Map<String, Object>> cacheMap = null;
    private static String extSdRoot = null;

    static {
        // The loop keeps the last matching mount point. With none found, externalRoot stays null
        // and every S: name resolves to null.
        List<String> roots = findExternalSdCards();
        for (String root : roots) {
            externalRoot = root;
        }
    }

    private static String getInternalRoot() {
        String root = SdkConfig.sdkDir;
        if (root == null) {
            return null;
        }
        return root;
    }

    private static List<String> findExternalSdCards() {
        List<String> result = new ArrayList<String>();
        try {
            // Runs the mount command and keeps the second space-separated field of each line
            // mentioning extSdCard, if that field is a directory. Any error returns the list built
            // so far.
            InputStreamReader r = new InputStreamReader(Runtime.getRuntime().exec("mount").getInputStream());
            BufferedReader br = new BufferedReader(r);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    String[] arr = line.split(" ");
                    String path = arr[1];
                    File dir = new File(path);
                    if (dir.isDirectory()) {
                        result.add(path);
                    }
                }
            }
            r.close();
        } catch (Exception e) {
        }
        return result;
    }

    public static String getDefaultRoot() {
        return SdkConfig.sdkDir;
    }

    // "C:" maps to the internal root, "S:" to the external SD card; "U:" and other drives are rejected.
    private static String resolvePath(String fileName) {
        String state = Environment.getExternalStorageState();
        String defaultExternalRoot = Environment.getExternalStorageDirectory().getPath();
        if (fileName == null) {
            return null;
        }
        // Example: C:logs\a.txt is trimmed and becomes C:logs/a.txt, which resolves to
        // internalRoot plus a separator plus logs/a.txt. C:/a.txt skips the extra separator.
        fileName = fileName.trim().replace('\\', '/');
        if (fileName.length() > 1 && fileName.charAt(1) == ':') {
            char rootChar = fileName.charAt(0);
            if (rootChar == 'u' || rootChar == 'U' || rootChar == 's' || rootChar == 'S') {
                if (rootChar == 'u' || rootChar == 'U') {
                    return null;
                } else {
                    String root = externalRoot;
                    if (root == null) {
                        return null;
                    }
                    if (!fileName.startsWith("/", 2)) {
                        root = root + "/";
                    }
                    fileName = root + fileName.substring(2, fileName.length());
                }
            } else if (rootChar == 'c' || rootChar == 'C') {
                String base = internalRoot;
                if (!fileName.startsWith("/", 2)) {
                    base = base + File.separator;
                }
                fileName = base + fileName.substring(2, fileName.length());
            } else {
                return null;
            }
        } else if (!fileName.startsWith("/")) {
            // A name with no drive and no leading slash goes under the current sdkDir, which may
            // differ from internalRoot if sdkDir changed after class load.
            fileName = getDefaultRoot() + File.separator + fileName;
        }
        // Absolute names come back unchanged apart from trimming and slash conversion.
        return fileName;
    }

    private static boolean fileExists(String fileName) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            Log.e("123456", e.toString());
            return false;
        }
        return true;
    }

    // length holds the requested byte count on entry and the number of bytes read on return.
    public static int readFileChunk(String filePath, byte[] buffer, int offset, byte[] length) {
        // Codes: 0 for success; 1 for a null or unresolvable name, a negative offset or any
        // exception; 3 for a missing file; 2 when offset is at or past the end.
        if (filePath == null) {
            return 1;
        }
        try {
            String resolved = resolvePath(filePath);
            if (resolved == null) {
                return 1;
            }
            if (!fileExists(resolved)) {
                return 3;
            }
            if (offset < 0) {
                return 1;
            }
            File file = new File(resolved);
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                if (offset >= raf.length()) {
                    return 2;
                }
                int requestLen = ByteConv.bytesToInt(length);
                // The read is clipped at end of file. For a 10-byte file with offset 4 and a
                // request of 8, 12 is at least 10, so 6 bytes are read.
                int readSize = requestLen + offset >= raf.length() ? (int) raf.length() - offset : requestLen;
                raf.seek(offset);
                // Bytes land at buffer index 0; offset applies only to the file. buffer must hold
                // at least readSize bytes.
                int read = raf.read(buffer, 0, readSize);
                ByteConv.intToBytes(length, read);
                return 0;
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return 1;
        }
    }

    public static int getFileSize(String filePath) {
        // Returns 0 for a null, unresolvable or missing name and on any exception, so 0 does not
        // distinguish an empty file from an absent one.
        int size = 0;
        if (filePath == null) {
            return 0;
        }
        try {
            String resolved = resolvePath(filePath);
            if (resolved == null) {
                return 0;
            }
            if (!fileExists(resolved)) {
                return 0;
            }
            File file = new File(resolved);
            size = (int) file.length();
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return size;
    }

    public static int deleteFile(String filePath) {
        // Codes: 1 for a null name, 2 if unresolvable, 3 if missing, and 10 on any exception. 0 is
        // returned once delete has run without throwing, whatever delete itself returns.
        if (filePath == null) {
            return 1;
        }
        try {
            String resolved = resolvePath(filePath);
            if (resolved == null) {
                return 2;
            }
            if (!fileExists(resolved)) {
                return 3;
            }
            File file = new File(resolved);
            // The file is opened for writing before deletion and its descriptor synced afterwards;
            // on Linux an open descriptor stays valid after the name is removed.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                file.delete();
                raf.getFD().sync();
            } finally {
                raf.close();
            }
            return 0;
        } catch (Exception e) {
        }
        return 10;
    }
}
