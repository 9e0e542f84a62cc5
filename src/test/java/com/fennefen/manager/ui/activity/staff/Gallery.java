/*
 * Serves the media authority to the screens under test with a single photo. withOnePhoto writes a
 * short fixed byte array into the app's cache directory, keeps the file in a static field and
 * registers this provider. From then on every query returns a one-column cursor holding that
 * file's path. The static field is shared, so withOnePhoto must run before any query.
 */
package com.fennefen.manager.ui.activity.staff;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's photo gallery for the photo-taking screens: one small JPEG file the test wrote. */
public class Gallery extends ContentProvider {
    private static File photo;

    /** Writes the photo file and installs the gallery; returns the file. */
    public static File withOnePhoto(String name) {
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            // A failed write fails the test at once, rather than leaving a missing file for a
            // later query to point at.
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        return photo;
    }

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Ignores the uri, projection, selection and order: the cursor always has the single DATA
        // column and one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{photo.getAbsolutePath()});
        return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
