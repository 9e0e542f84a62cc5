/*
 * Shows Bluetooth printers as RecyclerView rows, each with a name and a MAC address. The caller's
 * list is held by reference, so any change to it needs a notify call. A listener set with
 * setOnItemClickListener is attached to each row when it is bound and reports the bound position.
 */
package com.fennefen.manager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.BluetoothPrinterBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class BluetoothPrinterAdapter extends RecyclerView.Adapter {

    /**
     * A weak reference does not keep the context alive; inflation in onCreateViewHolder reads it
     * through get.
     */
    private WeakReference<Context> contextRef;
    public List<BluetoothPrinterBean> printers;

    public interface PrinterItemClickListener {
        void onItemClick(View v, int position);
    }

    private PrinterItemClickListener itemClickListener;

    public BluetoothPrinterAdapter(Context context, List<BluetoothPrinterBean> printers) {
        contextRef = new WeakReference<>(context);
        this.printers = printers;
    }

    public void setOnItemClickListener(PrinterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.printer_select_item, parent, false);
        PrinterViewHolder printerViewHolder = new PrinterViewHolder(view);
        return printerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterViewHolder printerViewHolder = (PrinterViewHolder) holder;
        printerViewHolder.nameView.setText(printers.get(position).getBluetoothName());
        printerViewHolder.macView.setText(printers.get(position).getMacAddr());

        // The listener is checked at bind time, so one set after rows are bound reaches them only
        // when they are bound again.
        if (itemClickListener != null) {
            printerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was last bound.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return printers.size();
    }

    /**
     * Caches the name and MAC text views, looked up once per inflated row.
     */
    private class PrinterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, macView;

        private PrinterViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.printer_name);
            macView = (TextView) itemView.findViewById(R.id.printer_mac);
        }
    }
}
