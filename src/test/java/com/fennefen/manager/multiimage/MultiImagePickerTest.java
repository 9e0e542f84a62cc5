/*
 * Drives the image picker from end to end. Gallery is registered under the media authority and
 * supplies the rows. The picker's builder calls become the intent the form starts for a result,
 * and that intent is then replayed into MultiImagePickerActivity. The test checks that starting
 * photos lead the grid, that the count limit refuses an extra pick, and that the result holds only
 * the chosen gallery paths.
 */
package com.fennefen.manager.multiimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fennefen.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Photo picking for work orders, qualification checks and sale records. */
@RunWith(RobolectricTestRunner.class)
public class MultiImagePickerTest {

    /** The device gallery: two photos, newest first. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and returns the same two DATA rows
         * for any query, so the grid always lists b.jpg before a.jpg.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void keepsTheStartingPhotosAndStopsAtTheMaximum() {
        // Registering under the authority media makes resolver queries for MediaStore content URIs
        // reach Gallery, so the picker sees these two rows.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // QualCheckActivity's spelling of the calls
        MultiImagePicker picker = MultiImagePicker.create(form);
        picker.showCamera(false);
        picker.count(2);
        picker.multi();
        picker.origin(new ArrayList<>(Arrays.asList("http://files.example/q1.jpg")));
        // Robolectric only records the started intent on the form without launching anything, so
        // the intent is taken back out and replayed below.
        picker.start(form, 9);

        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        MultiImagePickerActivity screen = Robolectric.buildActivity(MultiImagePickerActivity.class, started).setup().get();
        GridView grid = screen.findViewById(R.id.mis_grid);
        // Three items: the one starting URL at position 0, then the two gallery rows at 1 and 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("http://files.example/q1.jpg", grid.getAdapter().getItem(0));

        // Gallery rows begin at position 1 because the starting photo holds position 0, and that
        // starting photo already takes one of the two slots.
        grid.performItemClick(null, 1, 1);   // b.jpg: 2 of 2
        grid.performItemClick(null, 2, 2);   // a.jpg: refused
        assertEquals("最多只能选择 2 张图片", ShadowToast.getTextOfLatestToast());
        // Deselecting frees a slot: one of two is then taken, which is why the next click on a.jpg
        // is accepted.
        grid.performItemClick(null, 0, 0);   // drop the starting photo
        grid.performItemClick(null, 2, 2);   // a.jpg now fits
        screen.findViewById(R.id.mis_commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The starting URL is gone because it was deselected; the two paths match both the click
        // order and the gallery order.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
