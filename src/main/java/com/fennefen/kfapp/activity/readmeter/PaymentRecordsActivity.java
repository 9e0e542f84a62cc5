/*
 * Shows one customer's past payments. onCreate reads custcode from the intent, builds the views
 * and an adapter, then sends an HTTP GET with custCode and compCode to the history billing URL. A
 * result code of 1 parses the JSON payload with Gson into PaymentRecordsEntity items and rebuilds
 * the adapter around them. Any other code shows a dialog whose OK button closes the screen.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.PaymentRecordAdapter;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.PaymentRecordsEntity;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

//历史缴费记录
public class PaymentRecordsActivity extends BaseActivity {

    private String  custCode;
    /**
     * Stays null until a successful response, so the first adapter is built from a null list.
     */
    private List<PaymentRecordsEntity> records;
    private Result result;
    private PaymentRecordAdapter adapter;

    private RecyclerView recyclerView;
    private TextView titleText;
    private Button leftButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records);

        this.custCode = getIntent().getStringExtra("custcode");
        // initViews has to come before the request, because the response handler calls
        // setupAdapter, which needs recyclerView.
        initViews();
        loadPaymentRecords();
    }

    private void loadPaymentRecords() {


        Logger.info("custcode:" + custCode);
        Logger.info("COMPCODE:" + AppConfig.compCode);
        Logger.info("Urls.GET_HISTBILLING_LIST:" + ApiUrls.getHistBillingListUrl);

        // Both query parameters go out as given: custCode from the intent and compCode from
        // AppConfig.
        OkHttpUtils.get()
                .url(ApiUrls.getHistBillingListUrl)
                .addParams("custCode", custCode)
                .addParams("compCode", AppConfig.compCode)
                .build()
                .execute(new ProgressCallback(this, "查询历史缴费...", false) {
                    @Override
                    public void onResponse(String response, int reqCode) {
                        result = new Result(response);
                        // Only code 1 leads to parsing. Every other code is shown as "no payment
                        // history".
                        if (result.getCode() == 1) {
                            // The TypeToken keeps the List element type, so Gson builds
                            // PaymentRecordsEntity objects rather than generic maps.
                            records = new Gson()
                                    .fromJson(result.getJosn(), new TypeToken<List<PaymentRecordsEntity>>() {}.getType());

                            setupAdapter();

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentRecordsActivity.this);
                            builder.setIcon(R.drawable.dialog_warning);
                            builder.setMessage("该用户没有历史缴费");
                            // The dialog is non-cancelable, so only the OK button dismisses it,
                            // and that button also finishes the activity.
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PaymentRecordsActivity.this.finish();
                                }
                            });
                            builder.show();
                        }
                    }
                });
    }

    private void initViews() {

        recyclerView = (RecyclerView) this.findViewById(R.id.rv_payment_records);

        titleText = (TextView) this.findViewById(R.id.titlebar_txt);
        leftButton = (Button) this.findViewById(R.id.bar_button_left);

        setupTitleBar();
        bindListeners();

        // At this point records is still null. The response handler calls this method again once
        // data arrives.
        setupAdapter();
    }

    private void setupAdapter() {

        // A new adapter is made on every call and replaces the previous one.
        adapter = new PaymentRecordAdapter(R.layout.item_recycle_payment_records, records);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void setupTitleBar() {

        titleText.setText("缴费记录");

        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentRecordsActivity.this.onBackPressed();
            }
        });
    }


}
