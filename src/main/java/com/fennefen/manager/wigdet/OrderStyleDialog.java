/*
 * Bottom-anchored, full-width dialog that lists the given strings and shows itself from the
 * constructor. Clicks on list rows go from StyleAdapter to the OnItemClickListener. The cancel
 * view dismisses the dialog through the generated binding. The listener is read at click time, so
 * it can be set after construction even though the dialog is already showing.
 */
package com.fennefen.manager.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.order.StyleAdapter;

import java.util.List;

public class OrderStyleDialog extends Dialog implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in setupViews through OrderStyleDialog_ViewBinding.
     */
    @BindView(R.id.style_recycler)
    RecyclerView styleRecyclerView;
    private StyleAdapter adapter;
    private OnItemClickListener listener;

    @OnClick(R.id.sex_cancel)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_cancel:
                dismiss();
                break;
        }
    }

    public OrderStyleDialog(Context context, List<String> data) {
        super(context);
        setupViews(context, data);
    }

    private void setupViews(Context context, List<String> data) {
        Window window = getWindow();
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_style);
        // Binding the decor view fills styleRecyclerView and wires the cancel view to onClick.
        ButterKnife.bind(this, window.getDecorView());

        styleRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        styleRecyclerView.setLayoutManager(layoutManager);
        adapter = new StyleAdapter(context, data);
        styleRecyclerView.setAdapter(adapter);
        adapter.setListener(new StyleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        // Removing the decor padding together with MATCH_PARENT width lets the sheet span the
        // screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowAttrs.gravity = Gravity.BOTTOM;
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
