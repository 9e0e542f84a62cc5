/*
 * Centered, full-width dialog for choosing a Bluetooth printer; it shows itself from the
 * constructor. With a null or empty list it hides the list and shows only a link to the system
 * Bluetooth settings. Otherwise a BluetoothPrinterAdapter fills the list and forwards row clicks
 * to the OnItemClickListener. The link and goSettingTv are bound by
 * PrinterSelectDialog_ViewBinding, and clicking the link also dismisses the dialog.
 */
package com.fennefen.manager.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.model.BluetoothPrinterBean;
import com.fennefen.manager.ui.adapter.BluetoothPrinterAdapter;

import java.util.List;

public class PrinterSelectDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.printer_recycler)
    RecyclerView printerRecyclerView;
    @BindView(R.id.go_setting)
    TextView goSettingTv;
    /**
     * Kept so onClick can start the settings activity.
     */
    private Context context;
    /**
     * Stays null when the list is empty, because no adapter is created in that case.
     */
    private BluetoothPrinterAdapter adapter;
    private OnItemClickListener listener;

    @OnClick(R.id.go_setting)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_setting:
                // Opens the system Bluetooth settings screen so the user can pair a printer, then
                // closes this dialog.
                context.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                dismiss();
                break;
        }
    }

    public PrinterSelectDialog(Context context, List<BluetoothPrinterBean> data) {
        super(context);
        this.context = context;
        setupViews(context, data);
    }

    private void setupViews(Context context, List<BluetoothPrinterBean> data) {
        Window window = getWindow();
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_printer_bluetooth);
        ButterKnife.bind(this, window.getDecorView());
        // A null list is treated like an empty one, so the settings link is the only content
        // shown.
        if (data == null || data.size() == 0) {
            goSettingTv.setVisibility(View.VISIBLE);
            printerRecyclerView.setVisibility(View.GONE);
        } else {
            goSettingTv.setVisibility(View.GONE);
            printerRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            printerRecyclerView.setLayoutManager(layoutManager);
            adapter = new BluetoothPrinterAdapter(context, data);
            printerRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BluetoothPrinterAdapter.PrinterItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        }

        // Unlike OrderStyleDialog, the decor padding is kept and the window is centered rather
        // than pinned to the bottom.
        WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowAttrs.gravity = Gravity.CENTER;
        window.setAttributes(windowAttrs);
        show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int postion);
    }
}
