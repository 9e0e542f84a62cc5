/*
 * Runs a gas-code scan from end to end. The purchase screen starts CaptureActivity for a result.
 * The test then fires the preview surface's callbacks by hand and feeds the camera a preview frame
 * that holds a QR code of a customer code. CaptureActivity's result is handed back to the purchase
 * screen, which looks the customer up and finishes with that customer as its result. setUp logs in
 * on the stub server and writes the session's user id and token into prefs, as a login would.
 * tearDown clears prefs again.
 */
package com.fennefen.manager.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** Scanning the gas code on the purchase screen: the camera frame's QR code becomes the looked-up customer. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        // session[0] is the user id and session[1] the access token, as stored below.
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /** A preview frame (NV21, luminance first) of the camera looking at a QR code of text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The QR square takes the shorter side of the frame so it fits inside it.
        int side = Math.min(width, height);
        Bitmap code = QrCodeEncoder.createQrCode(text, side);
        // An NV21 frame holds width×height luminance bytes followed by half as many chroma bytes.
        // For example, 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0xFF luminance is white, so the area around the code stays white, as a quiet zone for
        // the decoder.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // The code bitmap is black and white, so its red channel alone decides each pixel.
                // Rows are written at the frame's width, not the square's side.
                frame[y * width + x] = (byte) (Color.red(code.getPixel(x, y)) > 128 ? 0xFF : 0x00);
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeIsLookedUp() throws Exception {
        Intent change = new Intent(RuntimeEnvironment.getApplication(), PurchaseGasActivity.class).putExtra("changeUser", 3);
        PurchaseGasActivity purchase = Robolectric.buildActivity(PurchaseGasActivity.class, change).setup().get();
        purchase.findViewById(R.id.scan_serial_number).performClick();
        // The shadow records startActivityForResult; its intent, with the request code, is what
        // receiveResult needs later.
        ShadowActivity.IntentForResult scan = shadowOf(purchase).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The camera permission is granted before CaptureActivity is built, so its setup sees the
        // permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so the activity's holder callbacks are run here as
        // if the preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The activity's private camera field is read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The frame is built at the camera's own preview size so its layout matches what the
        // decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        ShadowCamera shadowCamera = Shadow.extract(camera);
        shadowCamera.invokePreviewCallback(frameShowing("1000100001", size.width, size.height));

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result goes back with the same intent the purchase screen started, so its
        // onActivityResult gets the matching request.
        shadowOf(purchase).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // The purchase screen finishes only after the server has answered the lookup for the
        // scanned code.
        UiTest.waitFor(purchase::isFinishing);
        CustInfoBean found = (CustInfoBean) shadowOf(purchase).getResultIntent().getSerializableExtra("cardData");
        // 张伟 is the stub server's customer for code 1000100001.
        assertEquals("张伟", found.getCustName());
    }
}
