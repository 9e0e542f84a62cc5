/*
 * Checks the meter-photo flow with a fake camera: permissions are granted and a placeholder
 * activity is registered for the image-capture action so the take-photo button has a camera to
 * launch. The test writes a JPEG to the output URI the app asked for and returns RESULT_OK. It
 * then expects one file named for the customer in the company and volume folder, one grid cell,
 * and a viewer whose details popup shows the file's name and size.
 */
package com.fennefen.kfapp.activity.readmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A meter photo taken with the camera is stamped, stored in the volume's folder, listed and viewed with its details. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void cameraPhotoIsStoredListedAndViewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.compCode = "C01";
        // Granted up front so no permission request stands between the click and the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("cam.app", "cam.app.Capture");
        // Registers a placeholder activity for ACTION_IMAGE_CAPTURE in the default category so the
        // capture intent resolves to a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        Intent open = new Intent(app, TakePhotoActivity.class).putExtra("photo_type", 0).putExtra("volume_no", "V1").putExtra("cust_code", "K1");
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, open).setup().get();
        take.findViewById(R.id.bt_take_photo).performClick();
        {
            // Acts as the camera: writes a 640 by 480 JPEG to the path in EXTRA_OUTPUT, then
            // returns RESULT_OK with no data.
            Intent capture = shadowOf(take).getNextStartedActivityForResult().intent;
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            // The URI's path is opened as a plain file, so this relies on the app passing a
            // file-scheme URI.
            try (FileOutputStream fos = new FileOutputStream(out.getPath())) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
        }
        // Company C01 and volume V1 from the extras decide the folder, and cust_code K1 starts the
        // stored file's name.
        File[] stored = new File(Environment.getExternalStorageDirectory(), "kfappImage/MeterRead/C01/V1").listFiles();
        assertEquals(1, stored.length);
        assertTrue(stored[0].getName().startsWith("K1_"));
        GridView grid = take.findViewById(R.id.gv_photo_view);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(take).getNextStartedActivity();
        // A grid click opens the viewer with the stored file's full path in the path extra.
        assertEquals(stored[0].getPath(), view.getStringExtra("path"));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        viewer.findViewById(R.id.bar_button_right_2).performClick();
        PopupWindow details = shadowOf(app).getLatestPopupWindow();
        assertEquals(stored[0].getName(), ((TextView) details.getContentView().findViewById(R.id.tv_name)).getText().toString());
        // The size label must match the 640 by 480 bitmap written above.
        assertEquals("640×480", ((TextView) details.getContentView().findViewById(R.id.tv_chicun)).getText().toString());
    }
}
