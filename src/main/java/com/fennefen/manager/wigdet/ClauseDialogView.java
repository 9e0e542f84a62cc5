package com.fennefen.manager.wigdet;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennefen.manager.R;

/**
 * The service-agreement and privacy dialog of the first start. Its disagree (clause_cancel) and
 * agree (clause_update) buttons both go to the one click listener, which tells them apart by id.
 * It cannot be cancelled by back or an outside tap: one of the two must be chosen.
 */
public class ClauseDialogView extends DialogFragment {
    private static final String TAG = ClauseDialogView.class.getSimpleName();

    private View.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_clause, container, false);
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClick(v);
            }
        };
        root.findViewById(R.id.clause_cancel).setOnClickListener(forward);
        root.findViewById(R.id.clause_update).setOnClickListener(forward);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout(metrics.widthPixels - (int) (metrics.density * 32 * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void show(Activity activity) {
        try {
            show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
        } catch (IllegalStateException e) {
            // the activity has saved its state: the dialog is not shown
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
