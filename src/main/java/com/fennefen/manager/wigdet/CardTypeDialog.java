/*
 * Bottom-anchored, full-width picker dialog listing card types, built, wired and shown entirely
 * from the constructor. Each option tap passes the tapped view to one shared click listener and
 * then dismisses, so callers tell options apart by view id. Because the dialog is already on
 * screen when the constructor returns, the listener has to be set afterwards through
 * setItemClickListener. A tap before that only dismisses.
 */
package com.fennefen.manager.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennefen.manager.R;

public class CardTypeDialog extends Dialog {
    /**
     * Only compared against "1" to hide the open-card option, so any other value, including null,
     * keeps that option visible.
     */
    private String cardType;
    private View.OnClickListener itemClickListener;
    public CardTypeDialog(Context context, String cardType) {
        super(context);
        this.cardType = cardType;

        setupViews(context);
    }

    private void setupViews(Context context){
        Window window = this.getWindow();
        // Android requires the no-title feature to be requested before setContentView, or it
        // throws, so this order must stay.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main_card_type);

        findViewById(R.id.card_iot_open).setVisibility("1".equals(this.cardType) ? View.GONE :View.VISIBLE);

        // All five option handlers act the same way: forward the tapped view if a listener is set,
        // then dismiss.
        findViewById(R.id.card_gas_cpu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CardTypeDialog.this.itemClickListener !=null){
                    CardTypeDialog.this.itemClickListener.onClick(v);
                }

                CardTypeDialog.this.dismiss();
            }
        });
        findViewById(R.id.card_gas_cpu_je).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CardTypeDialog.this.itemClickListener !=null){
                    CardTypeDialog.this.itemClickListener.onClick(v);
                }

                CardTypeDialog.this.dismiss();
            }
        });

        findViewById(R.id.card_ht_ic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CardTypeDialog.this.itemClickListener !=null){
                    CardTypeDialog.this.itemClickListener.onClick(v);
                }

                CardTypeDialog.this.dismiss();
            }
        });

        findViewById(R.id.card_ht_temperature).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CardTypeDialog.this.itemClickListener !=null){
                    CardTypeDialog.this.itemClickListener.onClick(v);
                }

                CardTypeDialog.this.dismiss();
            }
        });

        findViewById(R.id.card_iot_open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CardTypeDialog.this.itemClickListener !=null){
                    CardTypeDialog.this.itemClickListener.onClick(v);
                }

                CardTypeDialog.this.dismiss();
            }
        });

        // Cancel closes the dialog without ever notifying the item listener.
        findViewById(R.id.card_type_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CardTypeDialog.this.dismiss();
            }
        });

        // Clearing the decor padding and using MATCH_PARENT width lets the sheet run edge to edge
        // along the bottom of the screen.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Showing here is why construction alone puts the dialog on screen, before any listener
        // can be attached.
        this.show();

    }


    /**
     * Replaces any earlier listener. Passing null stops forwarding, but the options still dismiss.
     */
    public void setItemClickListener(View.OnClickListener clickListener){
        this.itemClickListener = clickListener;
    }
}
