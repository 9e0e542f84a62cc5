/*
 * Callbacks through which the keypad reports cancel, count changes, input changes and
 * confirmation.
 */
package com.melmerio.page.widget.body.custom;

import android.view.View;

public interface KeyBoardListener {
	void onCancel();
	void onCountChanged(int inputCount);
	void onInputChanged(View view, String data);
	void onConfirm(String data);
}
