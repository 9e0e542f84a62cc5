/*
 * Update-available dialog fragment: the caller stores version text with setUpdateInfo, optionally
 * sets click and dismiss listeners, then calls showDialog. onCreateView inflates and wires the
 * view. onActivityCreated then sizes the window, attaches the dismiss listener and binds the
 * stored arguments. The arguments are read there without a check, so setUpdateInfo has to run
 * before showing. Both buttons report to one click listener and never close the dialog themselves.
 * Closing comes from a back-cancel or from a tap below the content that falls outside the update
 * button's span.
 */
package com.fennefen.manager.wigdet;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.manager.R;

public class UploadDialogView extends DialogFragment {
    private static final String TAG = UploadDialogView.class.getSimpleName();

    private TextView  versionText,descText,cancelButton,updateButton;
    private LinearLayout container;


    /**
     * Shared by the cancel and update buttons, so the receiver must tell them apart by view id and
     * decide itself whether to dismiss.
     */
    private View.OnClickListener clickListener;
    /**
     * Read only once, in onActivityCreated, so setting it after that point never reaches the
     * current dialog.
     */
    private DialogInterface.OnDismissListener dismissListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.upload_version_dialog,container,false);

        versionText = (TextView) root.findViewById(R.id.update_version);
        descText = (TextView) root.findViewById(R.id.update_desc);
        cancelButton = (TextView) root.findViewById(R.id.update_cancel);
        updateButton = (TextView) root.findViewById(R.id.click_update);

        this.container = (LinearLayout) root.findViewById(R.id.dialog_container);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) clickListener.onClick(v);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)clickListener.onClick(v);
            }
        });

        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                int bottom = UploadDialogView.this.container.getBottom();


                // The event coordinates are relative to the root view, so the button's on-screen
                // rectangle is shifted by the root's window position to bring it into the same
                // space before comparing.
                Rect bRect = new Rect();
                UploadDialogView.this.updateButton.getGlobalVisibleRect(bRect);
                int[] rootLoc = new int[2];
                v.getLocationInWindow(rootLoc);
                bRect.offset(-rootLoc[0], -rootLoc[1]);


                // Touch below the dialog content and outside the update button's horizontal range closes it
                if(y > bottom ){
                   if(x < bRect.left || x > bRect.right){
                        dismiss();
                   }
                }
                // Returning false leaves the touch unconsumed, even when it triggered a dismiss.
                return false;
            }
        });
        return root;
    }


    /**
     * Kept as fragment arguments so the values outlive fragment recreation and are bound later, in
     * onActivityCreated.
     */
    public void setUpdateInfo(String version, String desc){
        Bundle arg = new Bundle();
        arg.putString("version",version);
        arg.putString("desc",desc);

        setArguments(arg);
    }


    private void bindInfo(String version, String desc){
        // With no version, both text views keep their layout content, even when desc is given.
        if(version == null ){
            return;
        }

        versionText.setText("发现新版本：V" + version);
        descText.setText(desc);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate so that the dialog built later has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = this.getActivity().getResources().getDisplayMetrics();
        // Leaves a 56dp margin on each side: at 1080px wide and density 3, width is 1080 - 336 =
        // 744px.
        int width = metrics.widthPixels - (int) (metrics.density * 56 * 2);


        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        params.dimAmount = 0.7f;
        this.getDialog().getWindow().setAttributes(params);
        this.getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not cancel; the root touch listener decides instead, using its own
        // region rule.
        this.getDialog().setCanceledOnTouchOutside(false);
        // A back-cancel is routed through the fragment's dismiss, so the fragment is removed
        // together with its dialog.
        this.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UploadDialogView.this.dismiss();
            }
        });

        if(this.dismissListener != null){
            getDialog().setOnDismissListener(this.dismissListener);
        }


        Bundle args = getArguments();

        bindInfo(args.getString("version"),args.getString("desc"));

    }

    public void showDialog(FragmentActivity activity){
        FragmentManager manager = activity.getSupportFragmentManager();

        // A fragment already registered under this tag blocks a second copy from being shown.
        if(manager.findFragmentByTag(TAG) != null){
            return;
        }

        // show throws IllegalStateException when the transaction cannot be committed, for example
        // after the activity saved its state. In that case the dialog is quietly not shown.
        try {
            super.show(manager,TAG);
        }catch (IllegalStateException e){
            return;
        }

    }


    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;

    }



    public void setDismissListener(DialogInterface.OnDismissListener listener){
        this.dismissListener = listener;
    }

}
