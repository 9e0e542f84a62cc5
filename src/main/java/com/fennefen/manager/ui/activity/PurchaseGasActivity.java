/*
 * Lets staff type a gas code, pick one from history or scan one, then looks up the customer
 * through the injected presenter and routes to a purchase or payment screen. The text watcher
 * limits input width and switches the clear icon, scan icon, Next button and history list. Both
 * Next and scan results go through queryGasCode, and the presenter answers with showCustomer or
 * onResult, each of which closes the loading dialog. historyList is shared by loadHistory, the
 * adapter's click handler and saveHistory, and is stored as a comma-joined string under
 * "search_history".
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.CustomerQueryContract;
import com.fennefen.manager.presenter.CustomerInfoPresenter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;
import com.fennefen.manager.ui.activity.staff.PayStaffActivity;
import com.fennefen.manager.ui.adapter.GasCodeHistoryRecyclerAdapter;
import com.fennefen.manager.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class PurchaseGasActivity extends BaseActivity implements CustomerQueryContract.View2
{

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_iv)
    ImageView toolbarRightIv;


    @BindView(R.id.input_serial_number)
    EditText inputNumber;
    @BindView(R.id.scan_serial_number)
    ImageView scanNumber;
    @BindView(R.id.tv_ready_eq)
    TextView readyEQTv;
    @BindView(R.id.iv_ready_eq)
    ImageView readyEQIv;
    /**
     * Rebuilt from preferences by each loadHistory call, and edited in place by saveHistory and by
     * the history click handler.
     */
    private ArrayList<String> historyList;

    @Inject
    CustomerInfoPresenter presenter;
    @BindView(R.id.next_button)
    Button clickNext;
    @BindView(R.id.get_serial_number)
    TextView getSerialNumber;
    @BindView(R.id.edit_clear_image)
    ImageView clearImage;
    @BindView(R.id.gasCode_history)
    RecyclerView historyRecycler;

    private String companyName;
    private boolean isChangeUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_gas);
        // Injection has to happen before any click or scan result, because those paths call
        // presenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.buy_gas));
        toolbarRightIv.setImageResource(R.mipmap.help_icon);
        toolbarRightIv.setVisibility(View.VISIBLE);
        initToolbar(mToolbar);

        // Must come after ButterKnife.bind, because setting a click listener makes a view
        // clickable; Next stays disabled here until the watcher sees text.
        clickNext.setClickable(false);
        readyEQIv.setVisibility(ManagerApp.deviceType == 4 ? View.VISIBLE : View.GONE);
        readyEQTv.setVisibility(ManagerApp.deviceType == 4 ? View.VISIBLE : View.GONE);
    }

    private void loadHistory()
    {
        //获取历史记录
        String history = PrefsHelper.getInstance(this).getString("search_history");
        // For example, stored "A,B," splits to [A, B] because String.split drops trailing empty
        // strings, while an empty stored string gives [""].
        String[] historys = history.split(",");
        historyList = new ArrayList<>(Arrays.asList(historys));
        // Clicks read text from historyList, the list the adapter holds and saveHistory edits.
        if (historyList.size() > 0)
        {
            // A lone entry shorter than 12 characters, such as the [""] from empty storage,
            // returns without attaching an adapter.
            if (historyList.size() == 1 && historyList.get(0).length() < 12)
            {
                return;
            }

            // Runs on every afterTextChanged with 1 to 11 characters, so each keystroke replaces
            // the previous adapter with a fresh one over the reloaded list.
            historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            GasCodeHistoryRecyclerAdapter gasCodeAdapter = new GasCodeHistoryRecyclerAdapter(this, historyList);
            historyRecycler.setAdapter(gasCodeAdapter);
            gasCodeAdapter.setClickListener(new GasCodeHistoryRecyclerAdapter.GasCodeItemClickListener()
            {

                @Override
                public void onItemClick(View view, int position)
                {
                    // A position inside the list fills the input with that code and puts the
                    // cursor at its end; any position at or past the end clears both the list and
                    // the stored history.
                    if (position < historyList.size())
                    {
                        inputNumber.setText(historyList.get(position));
                        inputNumber.setSelection(historyList.get(position).length());
                        historyRecycler.setVisibility(View.GONE);
                    }
                    else
                    {
                        historyList.clear();
                        PrefsHelper.getInstance(PurchaseGasActivity.this).putString("search_history", null);
                        historyRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void initData()
    {
        inputNumber.addTextChangedListener(inputWatcher);
        // Read once here; changeUser 3 makes routeByCard return results to the caller instead of
        // opening ICGasActivity.
        isChangeUser = 3 == getIntent().getIntExtra("changeUser", 0);

        // Runs after the watcher is attached; from then on the watcher also reloads history while
        // typing.
        loadHistory();
    }

    @OnClick({R.id.scan_serial_number, R.id.next_button, R.id.get_serial_number, R.id.edit_clear_image, R.id.toolbar_right_iv})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.next_button:
                // Sends the trimmed text at whatever length it has; Next can only be tapped after
                // the watcher has made it clickable.
                queryGasCode(inputNumber.getText().toString().trim());
                break;
            case R.id.get_serial_number:
                startActivity(new Intent(this, QuerySerialActivity.class));
                break;
            case R.id.edit_clear_image:
                // Clearing fires the watcher, which disables Next and hides the history list.
                inputNumber.setText("");
                break;
            case R.id.scan_serial_number:
                Intent aintent = new Intent(this, CaptureActivity.class);
                // Request code 1 is what onActivityResult matches to read the scanned code.
                startActivityForResult(aintent, 1);
                break;
            case R.id.toolbar_right_iv:
                Intent bIntent = new Intent(this, BuyGasGuideActivity.class);
                startActivity(bIntent);
                break;
        }
    }

    private void queryGasCode(String code)
    {
        // The dialog stays up until the presenter calls showCustomer or onResult.
        showLoadingDialog();
        presenter.loadCustomer(code);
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

    /**
     * Keeps at most five codes, newest first, with no duplicates. For example, [a,b,c,d,e] plus f
     * gives [f,a,b,c,d], and [a,b,c] plus b gives [b,a,c]. When historyList is empty, as after
     * clearing, the new code becomes its first entry.
     */
    private void saveHistory(String history)
    {
        // Null or empty codes are ignored, so a response without a customer code leaves history
        // unchanged.
        if (TextUtils.isEmpty(history)) return;
        if (historyList.size() > 0)
        {
            //先判断有没有超过5条历史记录，超过5条删除第5条
            if (historyList.size() > 4 && !historyList.contains(history))
            {
                // Trims only when the code is new; a repeated code is removed by the loop below
                // instead, so adding a repeat does not drop the oldest entry.
                this.historyList.remove(historyList.size() - 1);
            }
            //历史记录可以继续添加
            //通过循环判断哪些内容重复的将重复的删除
            for (int i = 0; i < this.historyList.size(); i++)
            {
                // Removes at most one match and stops at the first.
                if (history.equals(historyList.get(i)))
                {
                    this.historyList.remove(i);
                    break;
                }
            }
        }
        //将新的历史记录作为第一条，并且原先的历史记录后移
        this.historyList.add(0, history);
        //所有字符之间使用逗号分割
        if (this.historyList.size() > 0)
        {
            // Writes each entry followed by a comma, so [f,a] becomes "f,a,"; split removes the
            // trailing empty part again on load.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.historyList.size(); i++)
            {
                sb.append(this.historyList.get(i) + ",");
            }
            //保存历史纪录
            PrefsHelper.getInstance(this).putString("search_history", sb.toString());
        }
        else
        {
            PrefsHelper.getInstance(this).putString("search_history", history + ",");
        }
    }

    TextWatcher inputWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
        {
            Editable editable = inputNumber.getText();
            // Width count: a char that survives the cast to byte and back (0–127, and also
            // 0xFF80–0xFFFF) counts 1, and any other char counts 2. For example, eleven ASCII
            // letters plus one Chinese character reach 13 at index 11.
            char[] temp = editable.toString().toCharArray();
            // Keeps the cursor at the end of the new text after every change.
            inputNumber.setSelection(s.length());
            int count = 0;
            for (int i = 0; i < temp.length; i++)
            {
                if (temp[i] == (char) (byte) temp[i])
                {
                    count++;
                }
                else
                {
                    count += 2;
                }
                if (count > maxCharCount)
                {
                    ToastUtil.getInstance().showToast("超过12个字母啦~~");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // Cuts at the character that broke the limit, so in the example above only the
                    // 11 letters remain. The setText re-enters this watcher with text that now
                    // fits.
                    String newStr = str.substring(0, i);
                    inputNumber.setText(newStr);
                    editable = inputNumber.getText();
                    int newLen = editable.length();
                    // Clamps the old cursor position to the shorter text so the selection stays in
                    // range.
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
        {

        }

        @Override
        public void afterTextChanged(Editable arg0)
        {
            // From 1 to 11 characters: show the clear icon and the history list, enable Next, and
            // reload history into the list.
            if (arg0.length() > 0 && arg0.length() < 12)
            {
                clearImage.setVisibility(View.VISIBLE);
                scanNumber.setVisibility(View.GONE);
                clickNext.setClickable(true);
                clickNext.setSelected(true);
                historyRecycler.setVisibility(View.VISIBLE);
                loadHistory();
            }
            else if (arg0.length() == 12)
            {
                clearImage.setVisibility(View.GONE);
                scanNumber.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
                clickNext.setClickable(true);
                clickNext.setSelected(true);
            }
            else
            {
                clearImage.setVisibility(View.GONE);
                scanNumber.setVisibility(View.VISIBLE);
                historyRecycler.setVisibility(View.GONE);
                clickNext.setClickable(false);
                clickNext.setSelected(false);
            }
        }
    };

    /**
     * onTextChanged reads this when it is called, so declaring it after the watcher still gives
     * 12.
     */
    private int maxCharCount = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 1 && data != null)
            {
                // The scanned code is queried directly and never passes through the input field or
                // the watcher.
                String scanNumber = data.getStringExtra("result");

                queryGasCode(scanNumber);
            }
        }

    }

    /**
     * Empty; the presenter comes from field injection in onCreate.
     */
    @Override
    public void setPresenter(CustomerQueryContract.Presenter presenter)
    {

    }

    @Override
    public void showCustomer(BaseDataBean<CustInfoBean> customer)
    {
        dismissLoadingDialog();
        final CustInfoBean cardBean = customer.getData();
        // History grows only after a successful lookup, and it records the customer code returned
        // by the server rather than the typed text.
        saveHistory(cardBean.getCustCode());

        companyName = cardBean.getCompName();
        PrefsHelper.getInstance(PurchaseGasActivity.this).putString("printCompName", companyName);
        routeByCard(cardBean);
    }

    /**
     * In change-user mode, picks a screen or a result from the card and meter type and usually
     * finishes. Otherwise it opens ICGasActivity and this screen stays in the back stack.
     */
    private void routeByCard(CustInfoBean cardBean)
    {
        if (isChangeUser)
        {
            // These card types, or type 8031 with sub-type 0, go to MoneyMeterActivity. This
            // branch returns early so it does not reach the shared finish below.
            if ("5200".equals(cardBean.getCardType()) || "3100".equals(cardBean.getCardType()) || "3200".equals(cardBean.getCardType()) || ("8031".equals(cardBean.getCardType()) && "0"
                    .equals(cardBean.getSubCardType())))
            {
                Intent execIntent = new Intent(this, MoneyMeterActivity.class);
                execIntent.putExtra("cardData", cardBean);
                startActivity(execIntent);
                setResult(RESULT_OK);
                finish();
                return;
            }
            else if ("01".equals(cardBean.getMetertype()))
            {
                Intent comIntent = new Intent(this, PayStaffActivity.class);
                comIntent.putExtra("cardData", cardBean);
                startActivity(comIntent);
                setResult(RESULT_OK);
            }
            else if ("02".equals(cardBean.getMetertype()) || "05".equals(cardBean.getMetertype()))
            {
                //cardNo 为空的 02 用户不能购气
                if (("02".equals(cardBean.getMetertype()) && TextUtils.isEmpty(cardBean.getCardNo())))
                {
                    // Returns without finishing, so the user can enter another code.
                    ToastUtil.getInstance().showToast("用户未开卡，请先开卡再购气");
                    return;
                }
                // Types 02 and 05 hand the card back to the caller in the result intent instead of
                // opening a screen.
                Intent aIntent = new Intent();
                aIntent.putExtra("cardData", cardBean);
                setResult(RESULT_OK, aIntent);
            }
            // Other meter types arrive here with no result set, so the caller gets the default
            // RESULT_CANCELED.
            finish();
        }
        else
        {
            Intent execIntent = new Intent(this, ICGasActivity.class);
            execIntent.putExtra("cardData", cardBean);
            startActivity(execIntent);
        }
    }

    @Override
    public void onResult(String result)
    {
        // Failure path of the lookup: closes the dialog opened by queryGasCode and shows the
        // presenter's message.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(result);
    }

}
