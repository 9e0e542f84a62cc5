/*
 * An Android test screen that drives a fingerprint API through twelve buttons and prints each
 * outcome into a scrolling text log. Every button shares one click handler, which switches on the
 * clicked view's id. Quick calls run directly on the UI thread. The file read, enrollment, search,
 * indexed search and image grab go to a three-thread pool, and their log lines and bitmaps are
 * posted back with runOnUiThread. onResume and onPause click the open and close buttons in code,
 * so each time the screen shows or hides it follows the same path as a user tap, and onDestroy
 * shuts the pool down.
 */
package com.example.a90apiservicestest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.melmerio.trans.api.FingerApi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingerActivity extends Activity implements View.OnClickListener{
    private Button openButton;
    private Button closeButton;
    private Button updateButton;
    private Button straightUpdateButton;
    private Button countButton;
    private Button nextEmptyIdButton;
    private Button enrollButton;
    private Button searchButton;
    private Button searchIndexButton;
    private Button deleteButton;
    private Button deleteAllButton;
    private Button captureButton;

    private ImageView imageView;
    private TextView logView;
    private ScrollView scrollView;

    /**
     * Up to three background tasks run at once and further submissions wait in the queue. Each
     * task captures this activity and posts results back to it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a90_finger);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reuses the open button's click path, so opening on resume logs exactly as a manual tap
        // does. This relies on initViews and bindListeners having run in onCreate; before that
        // openButton is null.
        openButton.performClick();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Mirrors onResume: the close button's click path runs each time the screen leaves the
        // foreground.
        closeButton.performClick();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // 关闭线程池
        executor.shutdownNow();
    }

    /**
     * Looks up every widget by id. The button ids here are the same constants onClick switches on,
     * so a change to one must be made in the other too, or that button's tap falls to the default
     * case and does nothing.
     */
    private void initViews(){
        openButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_content_inset_material);
        closeButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_content_inset_with_nav);
        straightUpdateButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_default_padding_end_material);
        updateButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_default_height_material);
        countButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_default_padding_start_material);
        nextEmptyIdButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_elevation_material);
        enrollButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_icon_vertical_padding_material);
        searchButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_end_material);
        searchIndexButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_start_material);
        deleteButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_progress_bar_size);
        deleteAllButton = findViewById(com.sdk.cp.R.dimen.abc_action_bar_stacked_max_height);
        captureButton=findViewById(com.sdk.cp.R.dimen.abc_action_bar_stacked_tab_max_width);

        imageView = findViewById(com.sdk.cp.R.dimen.abc_action_bar_subtitle_bottom_margin_material);
        logView = findViewById(com.sdk.cp.R.dimen.abc_action_button_min_height_material);
        scrollView = findViewById(com.sdk.cp.R.dimen.abc_action_bar_subtitle_top_margin_material);
    }

    /**
     * Routes all twelve buttons to this activity's onClick; a button left out here would never be
     * dispatched.
     */
    private void bindListeners(){
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        straightUpdateButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        countButton.setOnClickListener(this);
        nextEmptyIdButton.setOnClickListener(this);
        enrollButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchIndexButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);

    }


    /**
     * Dispatches on the clicked view's id. startTime is taken once per click and captured by the
     * background tasks and listener callbacks, so the times they log are nanoseconds since the
     * tap, including any wait in the pool queue.
     */
    @Override
    public void onClick(View v){
        // The dialog layout and its EditText are inflated on every click, though only the delete
        // case uses them.
        ViewGroup typeILayout = (ViewGroup)LayoutInflater.from(this).inflate(com.sdk.cp.R.layout.a90_finger_delete,null);
        final EditText editText = typeILayout.findViewById(com.sdk.cp.R.dimen.abc_button_inset_horizontal_material);
        final long startTime = System.nanoTime();
        int result;
        switch (v.getId()){
            case com.sdk.cp.R.dimen.abc_action_bar_content_inset_material:
                // Runs synchronously on the UI thread, so a slow return blocks the screen until it
                // finishes.
                result = FingerApi.getFingerQuality();
                appendLog("finger open :" + describeResult(result));
                // The elapsed time is a raw System.nanoTime difference, logged in nanoseconds with
                // no unit conversion.
                appendLog("time:" + (System.nanoTime() - startTime));
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_content_inset_with_nav:
                result = FingerApi.getFingerTimeout();
                appendLog("finger close :" + describeResult(result));
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_default_height_material:
                appendLog("finger is updating,please waiting...");
                // The file read runs off the UI thread, and every log line from the task is posted
                // back because the TextView may only be touched on the UI thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed absolute path on external storage; if nothing exists there, the
                        // task posts one error line and ends.
                        File file = new File("/sdcard/SY09_A288Fp_V6253SPI_20180508en.dat");
                        if (!file.exists()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appendLog("error:bin file is not exist");
                                }
                            });
                        }else{
                            byte[] data;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Copies the file in 1024-byte chunks, and try-with-resources closes
                            // the stream even when a read throws. On an exception the stack trace
                            // is printed and the bytes copied so far are kept.
                            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buf)) !=-1){
                                    baos.write(buf,0,len);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            data = baos.toByteArray();
                            Log.i("finger_test",  "bin file len:" + data.length);
                            // The on-screen line appears only when at least one byte was read. An
                            // empty or unreadable file leaves only the Log.i length entry, with
                            // nothing in the on-screen log.
                            if (data.length > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("bin file update ret:1");
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_default_padding_end_material:
                // The steps that follow are the same as in the case above, starting with a
                // different log line.
                appendLog("finger is straight updating,please waiting...");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File("/sdcard/SY09_A288Fp_V6253SPI_20180508en.dat");
                        if (!file.exists()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appendLog("error:bin file is not exist");
                                }
                            });
                        }else{
                            byte[] data;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buf)) !=-1){
                                    baos.write(buf,0,len);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            data = baos.toByteArray();
                            Log.i("finger_test",  "bin file len:" + data.length);
                            if (data.length > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("bin file update ret:1");
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_default_padding_start_material:
                result = FingerApi.getFingerCount();
                // The count is logged raw, without describeResult, so a negative value shows as a
                // plain number rather than as an error code.
                appendLog("finger count :" + result);
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_elevation_material:
                result = FingerApi.getFingerLevel();
                appendLog("finger next emptyID:" + result);
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_icon_vertical_padding_material://录入
                // Enrollment runs on the pool. Each listener callback posts its log line with
                // runOnUiThread, so it works whichever thread FingerApi calls it on.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //先获取ID
                        final int fingerId = FingerApi.getFingerLevel();
                        // The id comes from the same call the next-empty-id button makes, so
                        // enrollment uses whatever value that call returns at this moment.
                        Log.i("finger_test", "finger get next id:" + fingerId);
                        //录入index 1,超时时间5000ms
                        FingerApi.enrollFinger(fingerId, 1, 5000, new FingerApi.FingerListener() {
                            @Override
                            public void onDone() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("please put your finger");
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                // 208 * 288 = 59,904 bytes, one per pixel of a 208-wide, 288-tall
                                // grayscale image. matchFinger is handed this buffer to fill, and
                                // its return value is only logged, so the image is drawn whatever
                                // it returns.
                                final byte[] data = new byte[208 * 288];
                                Log.i("finger_test", "finger up img ret:" + FingerApi.matchFinger(data));
                                final int[] rgbArr = new int[data.length];
                                for (int index = 0; index < rgbArr.length; index++) {
                                    // Java bytes are signed, so -128..-1 are shifted by 256 into
                                    // 128..255. For example, byte -1 becomes 255 (white) and byte
                                    // 64 stays 64.
                                    int temp = data[index];
                                    if (temp < 0) {
                                        temp += 256;
                                    }

                                    // Equal red, green and blue give an opaque gray ARGB pixel,
                                    // one int per source byte in row order.
                                    rgbArr[index] = Color.rgb(temp, temp, temp);

                                }
                                // 显示图片
                                Bitmap bitmap = Bitmap.createBitmap(rgbArr, 208, 288, Bitmap.Config.ARGB_8888);
                                // Scaling y by -1 mirrors the rows top to bottom. createBitmap
                                // applies the matrix over the full 208x288 area with filtering on,
                                // and the result keeps the same size.
                                Matrix matrix = new Matrix();
                                matrix.postScale(1, -1);//图片上下翻转
                                // Both bitmaps are built on the worker thread; only setImageBitmap
                                // and the timing line are posted to the UI thread.
                                final Bitmap finalBitmp  = Bitmap.createBitmap(bitmap, 0,0,208,288,matrix,true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(finalBitmp);
                                        appendLog("finger up image time:" + (System.nanoTime() - startTime));
                                    }
                                });
                            }

                            @Override
                            public void onProgress(final int times) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each posted Runnable captures its final callback
                                        // parameter, so the logged count is the value passed to
                                        // this call, not a later one.
                                        appendLog("entry index " + times + " finger success");
                                        appendLog("entry time:" + (System.nanoTime() - startTime));
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("please remove your finger");
                                    }
                                });
                            }

                            @Override
                            public void onStep(final int times, final FingerApi.FType type, final int retCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("entry index " + times + " failed,type:" + type + "error code:" + retCode);
                                    }
                                });
                            }

                            @Override
                            public void onError(final int times) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("entry the index " + times + " finger");
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_end_material://搜索
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // collectFinger returns its result only after it finishes. onDone fires
                        // before that to prompt for a finger, and the result is then logged raw,
                        // without describeResult.
                        final int result = FingerApi.collectFinger(new FingerApi.SimpleCallback() {
                            @Override
                            public void onDone() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("please put your finger");
                                    }
                                });
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendLog("search finger :" + result);
                                appendLog("time :" + (System.nanoTime() - startTime));
                            }
                        });
                    }
                });
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_overflow_padding_start_material://某个ID搜索
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Passes 0 as the first argument, which is what the "index 0" in the log
                        // line below refers to, and formats the result through describeResult.
                        final int result = FingerApi.generateFingerChar(0, new FingerApi.SimpleCallback() {
                            @Override
                            public void onDone() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("please put your finger");
                                    }
                                });
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendLog("search index 0 finger :" + describeResult(result));
                                appendLog("time :" + (System.nanoTime() - startTime));
                            }
                        });
                    }
                });

                break;
            case com.sdk.cp.R.dimen.abc_action_bar_progress_bar_size://删除
                // The dialog reuses the layout inflated at the top of onClick, whose EditText
                // supplies the id to delete.
                new AlertDialog.Builder(this).setTitle("删除指纹ID").setView(typeILayout)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty or non-numeric entry is logged and no delete is
                                // attempted.
                                String id = editText.getText().toString();
                                int result;
                                try {
                                    // Integer.valueOf also throws NumberFormatException for
                                    // numbers outside int range, for example 3000000000, so that
                                    // input takes the invalid-id path too.
                                    result = FingerApi.getFingerInfo(Integer.valueOf(id));
                                } catch (NumberFormatException e) {
                                    appendLog("finger delete invalid id:" + id);
                                    return;
                                }
                                // Only a parsed id reaches this line; its result is formatted by
                                // describeResult before the dialog is dismissed.
                                appendLog("finger delete finger id " + id + " :" + describeResult(result));
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_stacked_max_height://全部删除
                // Runs synchronously on the UI thread, like the other single-call cases, and also
                // logs the elapsed nanoseconds.
                result = FingerApi.getFingerMode();
                appendLog("finger delete all finger :" + describeResult(result));
                appendLog("time :" + (System.nanoTime() - startTime));
                break;
            case com.sdk.cp.R.dimen.abc_action_bar_stacked_tab_max_width:
                // The grab, the buffer fill and the bitmap build all run on the pool, so the
                // screen stays responsive while waiting for a finger.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Timing restarts when the task begins, so unlike the other cases these
                        // times exclude any wait in the pool queue.
                        final long now = System.nanoTime();
                        // The grab's return value is written only to Log.i and does not stop the
                        // flow; the buffer is filled afterwards either way.
                        int ret = FingerApi.grabFingerImage(10000, new FingerApi.SimpleCallback() {
                            @Override
                            public void onDone() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appendLog("please put your finger");
                                    }
                                });
                            }
                        });
                        Log.i("finger_test", "finger grab img time:" + (System.nanoTime() - now) + ",ret:" + ret);
                        // The buffer has the same 208 x 288 one-byte-per-pixel layout as in
                        // enrollment.
                        final byte[] data = new byte[208*288];
                        ret = FingerApi.matchFinger(data);
                        Log.i("finger_test", "finger up img time:" + (System.nanoTime() - now) + ",ret:" + ret);
                        // Unlike enrollment, a negative matchFinger result stops here with a log
                        // line and no image; zero or a positive value goes on to rendering.
                        if (ret < 0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    appendLog("finger up Img failed");
                                }
                            });
                            return;
                        }
                        final int[] rgbArr = new int[data.length];
                        // Uses the same signed-to-unsigned gray conversion as enrollment; for
                        // example, byte -56 becomes 200.
                        for (int index = 0; index< rgbArr.length; index++){
                            int temp = data[index];
                            if (temp < 0){
                                temp += 256;
                            }
                            rgbArr[index] = Color.rgb(temp,temp,temp);
                        }
                        Bitmap bitmap = Bitmap.createBitmap(rgbArr, 208, 288, Bitmap.Config.ARGB_8888);
                        Matrix matrix = new Matrix();
                        matrix.postScale(1, -1);//图片上下翻转
                        // Uses the same top-to-bottom flip as enrollment, so both paths show the
                        // image with the same orientation.
                        final Bitmap finalBitmp  = Bitmap.createBitmap(bitmap, 0,0,208,288,matrix,true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(finalBitmp);
                                appendLog("finger up image time:" + (System.nanoTime() - now));
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Must run on the UI thread because it changes the TextView; background tasks reach it only
     * through runOnUiThread. Each entry is preceded by a newline, so the log opens with a blank
     * first line.
     */
    private void appendLog(String log){
        logView.append("\n");
        logView.append(log);
        // The scroll is posted as a separate message instead of being done inline, so it runs
        // after the append has been handled and scrolls toward the bottom of the log view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, FingerActivity.this.logView.getBottom());
            }
        });
    }

    /**
     * Maps 0 to "success", negatives to "error code:" plus the value, and positives to the bare
     * number. For example, -3 gives "error code:-3" and 7 gives "7".
     */
    private String describeResult(int result){
        if (result == 0){
            return "success";
        }else if(result < 0){
            return "error code:" + result;
        }else{
            return result + "";
        }
    }

}
