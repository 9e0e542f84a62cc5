package com.fennefen.kfapp.adapter;

import android.graphics.Color;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.PaymentRecordsEntity;

import java.util.List;

public class PaymentRecordAdapter extends a_2<PaymentRecordsEntity, b_2> {
    public PaymentRecordAdapter(int layoutResId, List<PaymentRecordsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(b_2 helper, PaymentRecordsEntity item) {
        helper.a(R.id.tv_month, item.getRECORDMONTH()).a(R.id.tv_should_get, item.getRECEIVABLE()).a(R.id.tv_get, item.getRECEIVED()).a(R.id.tv_penalty, item.getLATERFEE());
        /**
         * 单双行颜色区分
         */
        if (helper.getLayoutPosition() % 2 == 0) {
            // Even layout positions (0, 2, …) get the first color and odd positions white. Both
            // branches set a color, so a recycled row never keeps its old shade.
            helper.c().setBackgroundColor(Color.parseColor("#BFBFC7"));
        } else {
            helper.c().setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
