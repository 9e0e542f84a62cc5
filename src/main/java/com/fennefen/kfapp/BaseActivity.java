package com.fennefen.kfapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import my.bravito.greendao.CBCListDao;
import my.bravito.greendao.CBCMesDao;
import my.bravito.greendao.COMMDao;
import my.bravito.greendao.DaoSession;
import my.bravito.greendao.SecurityCheckEquipDao;
import my.bravito.greendao.SecurityCheckInfoDao;
import my.bravito.greendao.SecurityCheckTaskDao;

/**
 * Base of the kfapp screens: the DAOs of the module's database, slide animations, and the
 * choice, date and toast dialogs the forms use.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    protected DaoSession getDaoSession() {
        return ((KfappApplication) getApplicationContext()).getDaoSession();
    }

    public CBCMesDao getCBCMesDao() {
        return getDaoSession().getCBCMesDao();
    }

    public CBCListDao getCBCListDao() {
        return getDaoSession().getCBCListDao();
    }

    public COMMDao getCOMMDao() {
        return getDaoSession().getCOMMDao();
    }

    public SecurityCheckTaskDao getSecurityCheckTaskDao() {
        return getDaoSession().getSecurityCheckTaskDao();
    }

    public SecurityCheckInfoDao getSecurityCheckInfoDao() {
        return getDaoSession().getSecurityCheckInfoDao();
    }

    public SecurityCheckEquipDao getSecurityCheckEquipDao() {
        return getDaoSession().getSecurityCheckEquipDao();
    }

    /** Starts the screen sliding in from the right. */
    public void startActivityWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityForResultWithAnim(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Offers the items; the one picked is written into the view. */
    public void showSingleChoice(final TextView view, final String[] items) {
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(view.getText().toString())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.setText(items[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Offers the items with check boxes; "确定" writes the checked ones into the view, joined by "|". */
    public void showMultiChoice(final TextView view, final String[] items, final boolean[] checked) {
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < items.length; i++) {
                            if (checked[i]) {
                                sb.append(sb.length() > 0 ? "|" : "").append(items[i]);
                            }
                        }
                        view.setText(sb.toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The text typed into edit, the free-text field that goes with the choice view; the choice's
     * text while edit is empty or holds shown, the stored value that a form may have put there.
     */
    public String typedOr(EditText edit, String shown, TextView choice) {
        String typed = edit.getText().toString().trim();
        return typed.equals("") || typed.equals(shown) ? choice.getText().toString().trim() : typed;
    }

    /** Lets the user pick a date, written into the view as yyyy-MM-dd. */
    public void showDatePicker(final TextView view) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                view.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
