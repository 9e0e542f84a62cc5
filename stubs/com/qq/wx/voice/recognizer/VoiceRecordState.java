/*
 * Stand-in for the WeChat voice SDK's com.qq.wx.voice.recognizer.VoiceRecordState (not served by
 * any registry): the recorder states reported to VoiceRecognizerListener.
 */
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
    Recording, Complete, Canceling, Canceled
}
