package com.fennefen.manager.ui.activity.sale;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: fills the sale add forms as a user does. */
final class SaleForms {
    private SaleForms() {
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        UiTest.idle(0);
    }

    /** Taps the view with a finger: a press and a release on it, which an unclickable view ignores. */
    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        UiTest.idle(0);
    }

    /** Picks a row of the bottom list dialog that is showing, and confirms it. */
    static void pickRow(int row) {
        UiTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.type_choose_recycler) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.type_choose_recycler);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        list.findViewById(R.id.sure_btn).performClick();
        UiTest.idle(0);
    }

    /** Opens the date picker behind the view, sets the date and confirms it. */
    static void date(Activity screen, int id, int year, int month, int day) {
        click(screen, id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        UiTest.idle(0);
    }
}
