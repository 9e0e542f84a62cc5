/*
 * Drives speech recognition through the VoiceRecognizer singleton: each onResume registers the
 * listener and settings and initialises it, one button starts or stops recording, and
 * WxVoiceListener turns recognizer callbacks into button labels, a state log and accumulated
 * result text. recordState is shared by the click handler and the listener, with 0 idle, 1
 * recording, 2 stopped or complete and 3 canceling; the recognizer is destroyed in onDestroy.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;

public class WxVoiceActivity extends BaseActivity {
    private Button startBtn;
    private TextView resultTv;
    private WxVoiceListener voiceListener = new WxVoiceListener();
    /**
     * The click handler acts only on 0 and 1, so clicks in states 2 and 3 do nothing until a
     * callback resets it to 0.
     */
    private int recordState = 0;
    private TextView logTv;
    /**
     * Holds the text of finished utterances; starting from "" means the first result shows after a
     * leading newline, e.g. "\nhello".
     */
    private String lastResult = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wx_voice);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        this.resultTv = (TextView) findViewById(R.id.result_tv);
        this.logTv = (TextView) findViewById(R.id.log_tv);
        this.startBtn = (Button) findViewById(R.id.start_btn);
        // The click handler changes recordState but not the label; labels change only through
        // updateButtonText from listener callbacks.
        this.startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WxVoiceActivity.this.recordState == 0) {
                    // A negative return from start() is treated as failure: the toast appears and
                    // recordState stays 0.
                    if (VoiceRecognizer.shareInstance().start() < 0) {
                        Toast.makeText(WxVoiceActivity.this, "启动语音识别失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The log is cleared only after a successful start, so each session's state
                    // log begins empty.
                    WxVoiceActivity.this.logTv.setText("");
                    WxVoiceActivity.this.recordState = 1;
                } else if (WxVoiceActivity.this.recordState == 1) {
                    // stop() moves to state 2 without waiting for a callback; a later Complete
                    // state sets 2 again and updates the label.
                    VoiceRecognizer.shareInstance().stop();
                    WxVoiceActivity.this.recordState = 2;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the listener, options and init are reapplied each time the
        // screen returns to the foreground.
        initVoiceRecognizer();
    }

    private void initVoiceRecognizer() {
        // Listener and options are set before init is called; a negative init result only shows a
        // toast, and start() is still attempted on later clicks.
        VoiceRecognizer.shareInstance().setListener(this.voiceListener);
        VoiceRecognizer.shareInstance().setContRes(true);
        VoiceRecognizer.shareInstance().setContReco(true);
        VoiceRecognizer.shareInstance().setResultType(0);
        VoiceRecognizer.shareInstance().setSilentTime(500);
        if (VoiceRecognizer.shareInstance().init(this, "YOUR_WX_APP_ID") < 0) {
            Toast.makeText(this, "初始化语音识别失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * State 2 shows that recognition is in progress.
     */
    private void updateButtonText(int i) {
        // Values outside 0 to 3 leave the label unchanged.
        if (i == 0) {
            this.startBtn.setText("点击开始说话");
        }
        if (i == 1) {
            this.startBtn.setText("点击取消");
        }
        if (i == 2) {
            this.startBtn.setText("识别中");
        }
        if (i == 3) {
            this.startBtn.setText("取消识别中");
        }
    }

    @Override
    public void onDestroy() {
        // The recognizer singleton is destroyed before the activity's own teardown runs.
        VoiceRecognizer.shareInstance().destroy();
        super.onDestroy();
    }

    /**
     * An inner class, so callbacks write the activity's views, lastResult and recordState
     * directly.
     */
    class WxVoiceListener implements VoiceRecognizerListener {

        /**
         * Volume changes are ignored.
         */
        @Override
        public void onVolumeChanged(int i) {
        }

        /**
         * Raw voice packages are ignored.
         */
        @Override
        public void onGetVoicePackage(byte[] data, String str2) {
        }

        @Override
        public void onGetResult(VoiceRecognizerResult result) {
            // A non-empty result.text is shown below the text kept in lastResult.
            if (!result.text.isEmpty()) {
                WxVoiceActivity.this.resultTv.setText(WxVoiceActivity.this.lastResult + "\n" + result.text);
            }
            // When result.isEnd is set, the displayed text becomes lastResult, so later results append
            // beneath it.
            if (result.isEnd) {
                if (!result.text.isEmpty()) {
                    WxVoiceActivity.this.resultTv.setText(WxVoiceActivity.this.lastResult + "\n" + result.text);
                }
                WxVoiceActivity.this.lastResult = WxVoiceActivity.this.resultTv.getText().toString();
            }
            // result.isAllEnd returns the button to the idle state 0.
            if (result.isAllEnd) {
                WxVoiceActivity.this.recordState = 0;
                WxVoiceActivity.this.updateButtonText(WxVoiceActivity.this.recordState);
            }
        }

        @Override
        public void onGetVoiceRecordState(VoiceRecordState voiceRecordState) {
            // Every state is logged by its string form, including states with no branch below.
            WxVoiceActivity.this.logTv.append(voiceRecordState + "\n");
            if (voiceRecordState == VoiceRecordState.Recording) {
                WxVoiceActivity.this.recordState = 1;
                WxVoiceActivity.this.updateButtonText(WxVoiceActivity.this.recordState);
            }
            if (voiceRecordState == VoiceRecordState.Complete) {
                WxVoiceActivity.this.recordState = 2;
                WxVoiceActivity.this.updateButtonText(WxVoiceActivity.this.recordState);
            }
            if (voiceRecordState == VoiceRecordState.Canceling) {
                WxVoiceActivity.this.recordState = 3;
                WxVoiceActivity.this.updateButtonText(WxVoiceActivity.this.recordState);
            }
            // Canceled puts the prompt text into resultTv but keeps lastResult, so the next result
            // still appends beneath earlier finished text.
            if (voiceRecordState == VoiceRecordState.Canceled) {
                WxVoiceActivity.this.resultTv.setText("点击开始说话");
                WxVoiceActivity.this.recordState = 0;
                WxVoiceActivity.this.updateButtonText(WxVoiceActivity.this.recordState);
            }
        }

        @Override
        public void onGetError(int i) {
            // The error code is shown only as a raw number, and recordState is not reset here.
            Toast.makeText(WxVoiceActivity.this, String.valueOf(i), Toast.LENGTH_SHORT).show();
        }
    }
}
