/*
 * Shows a read-only preview of an order report. onCreate sets the layout, then calls initView to
 * look up the views and make the top-left image close the screen. initData then fills the views
 * from the launching Intent's extras, a stored user name and, when a sign path is given, a
 * signature image file loaded with Glide.
 */
package com.fennefen.manager.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.util.PrefsHelper;

import java.io.File;

public class OrderReportActivity extends BaseActivity {

    private ImageView signImageView;    //电子签图片


    /**
     * All of these are looked up once in initView and written only in initData; titleTv is the top
     * bar title, and the rest show report fields.
     */
    private TextView orderCustCodeTv, orderCustNameTv, orderMobileTv, orderTypeTv, orderAddressTv,
            orderDealContentTv, orderDealResultTv, orderDealUserTv, orderArrivedTimeTv, titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_report);
        // initView must run before initData, because initData writes into the views that initView
        // looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        orderCustCodeTv = (TextView) findViewById(R.id.order_custcode_tv);
        orderCustNameTv = (TextView) findViewById(R.id.order_custname_tv);
        orderMobileTv = (TextView) findViewById(R.id.order_mobile_tv);
        orderTypeTv = (TextView) findViewById(R.id.order_type_tv);
        orderAddressTv = (TextView) findViewById(R.id.order_address_tv);
        orderDealContentTv = (TextView) findViewById(R.id.order_deal_content_tv);
        orderDealResultTv = (TextView) findViewById(R.id.order_deal_result_tv);
        orderDealUserTv = (TextView) findViewById(R.id.order_deal_user_tv);
        orderArrivedTimeTv = (TextView) findViewById(R.id.order_arrived_time_tv);
        signImageView = (ImageView) findViewById(R.id.order_sign_iv);
        titleTv = (TextView) findViewById(R.id.top_title);
        // Tapping the top-left image ends this screen with finish.
        findViewById(R.id.top_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleTv.setText("工单报告预览");
        // dealResult and signPath are strings supplied by the caller; dealResult is shown exactly
        // as given.
        String reportResult = getIntent().getStringExtra("dealResult");
        String signImagePath = getIntent().getStringExtra("signPath");
        // The caller must put an OrderItemBean under the key orderInfo; any other Serializable
        // fails this cast with a ClassCastException.
        OrderItemBean orderItemBean = (OrderItemBean) getIntent().getSerializableExtra("orderInfo");
        orderCustCodeTv.setText(orderItemBean.getCustCode());
        orderCustNameTv.setText(orderItemBean.getCustName());
        orderMobileTv.setText(orderItemBean.getRecieveTelNo());
        orderTypeTv.setText(orderItemBean.getPaperTypeName());
        // The four address parts are joined with no separator, in the order village, street, area,
        // address.
        orderAddressTv.setText(orderItemBean.getCustVillage() +
                orderItemBean.getCustStreet() + orderItemBean.getCustArea() + orderItemBean.getCustAddr());

        orderDealContentTv.setText(orderItemBean.getRecieveRecieveMemo());
        orderDealResultTv.setText(reportResult);
        // The handling user's name comes from stored preferences under the key realName, not from
        // the order.
        String realName = PrefsHelper.getInstance(this).getString("realName");
        orderDealUserTv.setText(realName);
        orderArrivedTimeTv.setText(orderItemBean.getFactServiceTime());

        // The signature image is loaded only when signPath is non-empty.
        if (!signImagePath.equals("")) {
            // Caching is turned off on disk and in memory, so each open reads the file afresh;
            // override decodes the image at 70 by 40 pixels.
            Glide.with(this).load(new File(signImagePath))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(70, 40).into(signImageView);
        }
    }
}
