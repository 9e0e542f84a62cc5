/*
 * Exercises FingerActivity through its buttons against the FingerService from SdkServiceConnector,
 * reading results only from the activity's log TextView. Each test resets that service before the
 * activity starts, enrolls through the enroll helper where it needs a stored finger, then clicks
 * the count, next-id, search and delete buttons. Enrollment and search results arrive from another
 * thread, so their log lines are awaited by polling with the main looper idled, while count,
 * next-id and delete results are checked directly.
 */
package com.example.a90apiservicestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melmerio.appsdk.binding.SdkServiceConnector;
import com.melmerio.appsdk.service.FingerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The A90 test app's fingerprint screen, driven by its buttons against the terminal's sensor
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// the A90 test app is an app of its own, with no Application class
public class FingerActivityTest {
    private FingerService sensor;
    private FingerActivity activity;

    @Before
    public void setUp() {
        // The service object is shared across tests, so its enrolled fingers are cleared, making
        // the first enrollment land on id 0, and a presented finger is set so enrollment and
        // search find one; both happen before setup, since the activity logs the sensor opening as
        // it starts.
        sensor = SdkServiceConnector.getInstance().getGpioService();
        sensor.enrolled.clear();
        sensor.presentedFinger = "right thumb".getBytes();
        ActivityController<FingerActivity> controller = Robolectric.buildActivity(FingerActivity.class).setup();
        activity = controller.get();
    }

    private String log() {
        // Returns the whole log text, which keeps earlier lines, so a contains check also matches
        // lines written by earlier steps; a check for a new result needs text not already in the
        // log.
        return ((TextView) activity.findViewById(com.sdk.cp.R.dimen.abc_action_button_min_height_material)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** waits for the pool thread's result to reach the log */
    private void waitForLog(String text) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds; idling the main looper each round runs
        // what the worker posted to the UI thread, and the final assertion prints the full log if
        // the text never arrived.
        for (int i = 0; i < 200 && !log().contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log(), log().contains(text));
    }

    /** enrolls a finger and waits for the task's end: its last log line, then the finger stored after it */
    private void enroll() throws Exception {
        click(com.sdk.cp.R.dimen.abc_action_bar_icon_vertical_padding_material);
        waitForLog("entry index 1 finger success");
        waitForLog("please remove your finger");
        // No looper idling here: the count is read from the service directly, and the loop only
        // gives the worker time to store the finger before the caller asserts on it.
        for (int i = 0; i < 200 && sensor.getFingerCount() < 1; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void enrollCountSearchAndDeleteAll() throws Exception {
        assertTrue(log().contains("finger open :success"));

        enroll();
        assertTrue(log().contains("please put your finger"));
        assertTrue(log().contains("please remove your finger"));
        assertTrue(sensor.enrolled.containsKey(0));

        click(com.sdk.cp.R.dimen.abc_action_bar_default_padding_start_material);
        assertTrue(log().contains("finger count :1"));
        click(com.sdk.cp.R.dimen.abc_action_bar_elevation_material);
        // With one finger under id 0, the next free id is 1.
        assertTrue(log().contains("finger next emptyID:1"));

        click(com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_end_material);
        waitForLog("search finger :0");

        click(com.sdk.cp.R.dimen.abc_action_bar_stacked_max_height);
        assertTrue(log().contains("finger delete all finger :success"));
        assertEquals(0, sensor.enrolled.size());
    }

    @Test
    public void deleteOneFingerById() throws Exception {
        enroll();
        click(com.sdk.cp.R.dimen.abc_action_bar_default_padding_start_material);
        assertTrue(log().contains("finger count :1"));

        // 删除: the dialog asks for the id; the first finger was enrolled under id 0
        click(com.sdk.cp.R.dimen.abc_action_bar_progress_bar_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log().contains("finger delete finger id 0 :success"));

        click(com.sdk.cp.R.dimen.abc_action_bar_default_padding_start_material);
        assertTrue(log().contains("finger count :0"));
        assertEquals(0, sensor.enrolled.size());
    }

    @Test
    public void deleteWithNoIdTypedDeletesNothing() throws Exception {
        enroll();

        // 删除, then 确定 with the id field left empty
        click(com.sdk.cp.R.dimen.abc_action_bar_progress_bar_size);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty field is reported as an invalid id, and the enrolled finger stays in place.
        assertTrue(log().contains("finger delete invalid id:"));
        assertEquals(1, sensor.enrolled.size());
    }

    @Test
    public void searchWithoutAFingerOnTheSensorFails() throws Exception {
        // With no finger presented, the search fails and the activity logs error code -2 for index
        // 0.
        sensor.presentedFinger = null;
        click(com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_start_material);
        waitForLog("search index 0 finger :error code:-2");
    }
}
