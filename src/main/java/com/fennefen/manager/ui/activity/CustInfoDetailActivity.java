/*
 * Shows one customer's details, read from the serialized custInfo extra, in fixed text views.
 * Status, customer-type and meter-type codes become labels, and some blank fields get
 * placeholders. The top-left back image just finishes the screen.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.CustInfoBean;

public class CustInfoDetailActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.cust_code_tv)
    TextView custCodeTv;
    @BindView(R.id.cust_name_tv)
    TextView custNameTv;
    @BindView(R.id.cust_addr_tv)
    TextView custAddrTv;
    @BindView(R.id.cust_mobile_tv)
    TextView custMobileTv;
    @BindView(R.id.cust_id_tv)
    TextView custIdTv;
    @BindView(R.id.old_cust_code_tv)
    TextView OldCustCodeTv;
    @BindView(R.id.meter_read_tv)
    TextView meterReadTv;
    @BindView(R.id.cust_comp_tv)
    TextView custCompTv;
    @BindView(R.id.cust_status_tv)
    TextView custStatusTv;
    @BindView(R.id.cust_property_tv)
    TextView custPropertyTv;
    @BindView(R.id.ignition_date_tv)
    TextView ignitionDateTv;
    @BindView(R.id.meter_type_tv)
    TextView meterTypeTv;
    @BindView(R.id.owe_amount_tv)
    TextView oweAmountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView binds the views, and binding must come before
        // initData, or the text views would still be null.
        setContentView(R.layout.activity_cust_info_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitleTv.setText("用户列表");
    }

    @Override
    protected void initData() {
        // 获取传递过来的相关参数
        CustInfoBean custInfo = (CustInfoBean) getIntent().getSerializableExtra("custInfo");
        // 判断用户信息字段是否为空， 设置为TextView的text属性
        custCodeTv.setText(custInfo.getCustCode());
        custNameTv.setText(custInfo.getCustName());
        custAddrTv.setText(custInfo.getAddress());
        // Only mobile and ID number get a placeholder when null or empty; the other fields are
        // passed through as they are, and a null value shows as empty text.
        custMobileTv.setText(TextUtils.isEmpty(custInfo.getMobile()) ? "暂无" : custInfo.getMobile());
        custIdTv.setText(TextUtils.isEmpty(custInfo.getIdNo()) ? "暂无" : custInfo.getIdNo());
        meterReadTv.setText(custInfo.getClientIp());
        custCompTv.setText(custInfo.getCompName());
        // 根据custStatus的类型设置用户状态字符串
        String custStatus = custInfo.getCustStatus();
        // Codes other than 01, 02, 03, 04 and 09 stay unmapped, so the raw code is shown, or empty
        // text for null.
        if ("01".equals(custStatus)) {
            custStatus = "正常";
        } else if ("02".equals(custStatus)) {
            custStatus = "停用";
        } else if ("03".equals(custStatus)) {
            custStatus = "已建址待开户";
        } else if ("04".equals(custStatus)) {
            custStatus = "已开户待点火";
        } else if ("09".equals(custStatus)) {
            custStatus = "销户";
        }
        custStatusTv.setText(custStatus);
        // Only the code 01 gives the first label; every other value, including null or an unknown
        // code, gives the second.
        custPropertyTv.setText("01".equals(custInfo.getCustType()) ? "居民用气" : "非居民用气");
        ignitionDateTv.setText(TextUtils.isEmpty(custInfo.getStartTime()) ? "未知" : custInfo.getStartTime());
        String meterType = custInfo.getMetertype();
        // Meter codes 01, 02, 04 and 05 map to labels; 03 and any other value are shown raw.
        if("01".equals(meterType)){
            meterType = "普表";
        }else if("02".equals(meterType)){
            meterType = "IC卡表";
        }else if("05".equals(meterType)){
            meterType = "一户多表";
        }else if("04".equals(meterType)){
            meterType = "远抄表";
        }
        meterTypeTv.setText(meterType);
        oweAmountTv.setText(custInfo.getOweMoney());
    }

    @OnClick(R.id.top_left_image)
    public void onClick(View view) {
        finish();
    }

}
