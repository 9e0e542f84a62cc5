/*
 * Stand-in for the WeChat voice SDK's com.qq.wx.voice.recognizer.VoiceRecognizerResult (not served
 * by any registry): recognised text, whether this sentence is finished (isEnd) and whether the
 * whole recognition is finished (isAllEnd).
 */
package com.qq.wx.voice.recognizer;

public class VoiceRecognizerResult {
    public String text = "";
    public boolean isEnd;
    public boolean isAllEnd;
}
