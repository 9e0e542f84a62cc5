/*
 * Shows a QR payment code built from intent extras, and when staff tap charge, checks the
 * customer's balance before opening a card-charging screen. initData copies the extras into fields
 * and renders the code. chargeCard asks the injected fetcher for the customer by custCode, and
 * showCustomerDetail compares countMoney with totalAmount. The charge screen is launched for a
 * result, and a RESULT_OK from it is passed back to this activity's caller before finishing.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.CustomerDetailContract;
import com.fennefen.manager.presenter.CustomerInfoFetcher;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import javax.inject.Inject;

public class QRCodePayActivity extends BaseActivity implements CustomerDetailContract.View2
{

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.qr_image)
    ImageView qrImage;
    @BindView(R.id.charge_card_btn)
    Button chargeCard;
    /**
     * Launch code for the charge screen; onActivityResult compares against this.requestCode
     * because its own parameter has the same name.
     */
    private int requestCode = 401;
    @Inject
    CustomerInfoFetcher presenter;
    /**
     * Copied from the launching intent in initData and passed on unchanged to the charge screen.
     */
    private String qrCode;
    private String custCode;
    private String gasCount;
    private String cardNo;
    private String compCode;
    private String cardType;
    private String subCardType;
    private String totalAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_qrcode);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    /**
     * Looks up the customer by custCode alone, without a loading dialog; the answer arrives in
     * showCustomerDetail or onResult.
     */
    @OnClick({R.id.charge_card_btn})
    public void chargeCard(View v)
    {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("custCode", custCode);
        presenter.loadCustomerByParams(hashMap);
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        toolbarTitle.setText("微信付款码");

        initToolbar(mToolbar);

    }

    @Override
    protected void initData()
    {
        Intent aIntent = getIntent();
        qrCode = aIntent.getStringExtra("qrcode");
        custCode = aIntent.getStringExtra("custcode");
        gasCount = aIntent.getStringExtra("gascount");
        cardNo = aIntent.getStringExtra("cardno");
        compCode = aIntent.getStringExtra("compcode");
        cardType = aIntent.getStringExtra("cardtype");
        subCardType = aIntent.getStringExtra("subcardtype");
        totalAmount = aIntent.getStringExtra("totalAmount");
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes qrCode as a bitmap sized from 200 dp in pixels, then as PNG bytes; PNG
            // ignores the quality argument of 100.
            QrCodeEncoder.createQrCode(qrCode, CommonUtils.dp2px(this, 200.0F)).compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            // Both caches are skipped, so each launch shows the freshly encoded bytes rather than
            // a cached image.
            Glide.with(this).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(qrImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            //返回键
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResult(String result)
    {
        ToastUtil.getInstance().showToast(result);
    }

    /**
     * Empty; the presenter comes from field injection in onCreate.
     */
    @Override
    public void setPresenter(CustomerDetailContract.Presenter presenter)
    {

    }

    @Override
    public void showCustomerDetail(BaseDataBean<CustInfoBean> customer)
    {
        // A response with no data returns quietly, without any message.
        if (customer.getData() == null)
        {
            return;
        }
        // Both amounts are parsed as doubles, so each must be a numeric string. For example,
        // countMoney 50.00 against totalAmount 80 shows the insufficient-balance toast and stays
        // on this screen.
        if (Double.parseDouble(customer.getData().getCountMoney()) < Double.parseDouble(totalAmount))
        {
            ToastUtil.getInstance().showToast("余额不足");
        }
        else
        {
            // deviceType 4 selects CardTypeActivity and any other value selects
            // TRMLChargeActivity; both get the same bundle.
            Intent aIntent = new Intent(this, ManagerApp.deviceType == 4 ? CardTypeActivity.class : TRMLChargeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("custcode", custCode);
            bundle.putString("gascount", gasCount);
            bundle.putString("cardno", cardNo);
            bundle.putString("compcode", compCode);
            bundle.putString("cardtype", cardType);
            bundle.putString("subcardtype", subCardType);
            // totalAmount travels under the key price, and cardId and envir come from the server
            // record rather than from the intent.
            bundle.putString("price", totalAmount);
            bundle.putString("cardId", customer.getData().getId());
            bundle.putString("envir", customer.getData().getEnvir());
            aIntent.putExtra("bundle", bundle);
            startActivityForResult(aIntent, requestCode);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful charge closes this screen; cancelling leaves the QR code on display.
        if (requestCode == this.requestCode && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
