/*
 * Binds payment records to table-like rows showing the month, receivable, received and late fee,
 * with alternating row colours.
 */
package com.fennefen.kfapp.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.PaymentRecordsEntity;

import java.util.List;

public class PaymentRecordAdapter extends BaseQuickAdapter<PaymentRecordsEntity, BaseViewHolder> {
    public PaymentRecordAdapter(int layoutResId, List<PaymentRecordsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordsEntity item) {
        // The four setText calls are chained because each one returns the same helper.
        helper.setText(R.id.tv_month, item.getRECORDMONTH()).setText(R.id.tv_should_get, item.getRECEIVABLE()).setText(R.id.tv_get, item.getRECEIVED()).setText(R.id.tv_penalty, item.getLATERFEE());
        /**
         * 单双行颜色区分
         */
        if (helper.getLayoutPosition() % 2 == 0) {
            // The choice uses getLayoutPosition, so positions 0, 2 and 4 get #BFBFC7 and positions
            // 1, 3 and 5 get white. Both branches set a colour, so a recycled row never keeps the
            // shading from its old position.
            helper.getConvertView().setBackgroundColor(Color.parseColor("#BFBFC7"));
        } else {
            helper.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
