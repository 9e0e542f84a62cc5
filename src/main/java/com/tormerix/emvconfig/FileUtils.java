/*
 * Copies a bundled asset into a file on storage, streaming it in 8 KB chunks instead of loading it
 * whole.
 */
package com.tormerix.emvconfig;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the asset assetName to dir/name, making dir when missing.
     */
    public static void copyAsset(Context context, String assetName, String dir, String name) throws IOException {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder still does not exist, opening the output
        // file below throws.
        folder.mkdirs();
        InputStream in = context.getAssets().open(assetName);
        // An existing file of that name is truncated and overwritten.
        OutputStream out = new FileOutputStream(new File(folder, name));
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
