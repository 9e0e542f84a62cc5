/*
 * Looks up a customer record from either a front code plus back code or a single CRM key, then
 * opens the patch-card screen or the result screen for it. initView picks the mode from the intent
 * and the saved isClosed flag. initData wires the inputs for that mode and shows its recent
 * searches. Each search path sets searchKey and asks the injected presenter to load the customer,
 * which answers through showCustomerStatus or onResult. A successful lookup writes a history entry
 * to preferences before navigating, and historyList holds the active mode's history between saves.
 */
package com.fennefen.manager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.contract.CustomerStatusContract;
import com.fennefen.manager.presenter.CustomerDetailFetcher;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.SearchBean;
import com.fennefen.manager.ui.adapter.SearchHistoryRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the view side of the customer-status contract; both callbacks dismiss the loading dialog
 * that each search shows before calling the presenter.
 */
public class SearchActivity extends BaseActivity implements CustomerStatusContract.View2 {
    @BindView(R.id.remove_history)
    ImageView removeHistory;
    @BindView(R.id.search_history_recycler)
    RecyclerView searchHistoryRecycler;
    @BindView(R.id.front_edit)
    EditText frontEdit;
    @BindView(R.id.back_edit)
    EditText backEdit;
    @BindView(R.id.search_image)
    ImageView searchImageView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.kf_input_linear)
    LinearLayout kfInputLinear;
    @BindView(R.id.crm_input_linear)
    LinearLayout crmInputLinear;
    @BindView(R.id.crm_input_edit)
    EditText crmInputEdit;

    /**
     * True only when the launching intent carries intentType 532; it sends accepted lookups to the
     * patch-card screen instead of the result screen.
     */
    private boolean isPatchCard;
    /**
     * The last trimmed values read from the two inputs, kept so showCustomerStatus can save the
     * history entry after the lookup returns.
     */
    private String backCode;
    private String frontCode;
    /**
     * Key of the lookup in flight: the front and back codes joined, the trimmed CRM input, or a
     * tapped history entry; it is also forwarded to the result screen.
     */
    private String searchKey;
    /**
     * Set once in initView; it decides which input block is shown, which preferences key holds
     * history, and how history entries are parsed.
     */
    private boolean isCrmMode;
    //历史搜索
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * Preferences key for CRM-mode history; key-mode history is stored under the literal key
     * historyList instead.
     */
    private final String crmHistoryKey = "crm_historyList";

    /**
     * Injected in onCreate and must be set before any search method runs.
     */
    @Inject
    CustomerDetailFetcher presenter;

    /**
     * Left empty because the presenter arrives through the injected field.
     */
    @Override
    public void setPresenter(CustomerStatusContract.Presenter presenter) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView binds views to fields.
        setContentView(R.layout.activity_search);

        // Injection comes before initView and initData so that presenter is set before any
        // listener they attach can start a search.
        createComponent(this).inject(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which, like any value other than 532, keeps the normal
        // lookup mode.
        isPatchCard = intent.getIntExtra("intentType", 0) == 532;

        // Binding fills every view field, so no view is touched above this line.
        ButterKnife.bind(this);
        if (isPatchCard) {
            mToolbarTitle.setText("补卡");
        } else {
            mToolbarTitle.setText("用户档案查询");
        }
        initToolbar(mToolbar);
        String isClosed = PrefsHelper.getInstance(this).getString("isClosed");

        //isClosed 为 0 或 1 时使用前后编号输入，否则使用 CRM 输入
        if ("0".equals(isClosed) || "1".equals(isClosed)) {
            isCrmMode = false;
            kfInputLinear.setVisibility(View.VISIBLE);
            crmInputLinear.setVisibility(View.GONE);

        } else {
            isCrmMode = true;
            kfInputLinear.setVisibility(View.GONE);
            crmInputLinear.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        // CRM mode attaches no watchers or key listener and only shows its own history.
        if (isCrmMode) {
            loadCrmHistory();
        } else {
            frontEdit.addTextChangedListener(frontWatcher);
            backEdit.addTextChangedListener(backWatcher);
            // Enter on the back field hides the keyboard and searches; returning false leaves the
            // key event unconsumed, so default handling still runs.
            backEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        searchByFrontAndBack();
                    }
                    return false;
                }
            });

            // A saved orgCode pre-fills the front field, and focus then moves to the back field,
            // so usually only the back code is typed.
            if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("orgCode"))) {
                frontEdit.setText(PrefsHelper.getInstance(this).getString("orgCode"));
            }
            backEdit.requestFocus();
            loadKfHistory();
        }
    }

    /**
     * Bound to three views; crm_search_image has no field and exists here only to trigger this
     * method.
     */
    @OnClick({R.id.remove_history, R.id.search_image, R.id.crm_search_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remove_history:
                //删除历史记录
                clearHistory();
                break;
            case R.id.crm_search_image:
                //CRM输入型查询
                searchByCrmInput();
                break;
            case R.id.search_image:
                //前后编号输入型查询
                searchByFrontAndBack();
                break;
        }
    }

    //删除历史记录
    private void clearHistory() {
        // The in-memory list is cleared first so the next save does not write the old entries
        // back.
        historyList.clear();
        if (isCrmMode){
            // Only the active mode's stored history is erased; the other mode's key is left as it
            // was.
            PrefsHelper.getInstance(this).putString(crmHistoryKey, null);
        }else{
            PrefsHelper.getInstance(this).putString("historyList", null);
        }
        // The adapter exists only after a history load found stored entries, so there may be
        // nothing on screen to clear.
        if (searchHistoryRecycler.getAdapter() == null) {
            return;
        }
        ((SearchHistoryRecyclerAdapter) searchHistoryRecycler.getAdapter()).setSearchBeans(null);
        searchHistoryRecycler.removeAllViews();
        searchHistoryRecycler.getAdapter().notifyDataSetChanged();

    }

    /**
     * 策略二，根据 CRM 输入查找客户信息
     */
    private void searchByCrmInput() {
        searchKey = crmInputEdit.getText().toString().trim();
        // Keys shorter than 10 characters are rejected with a toast before any request is made.
        if (TextUtils.isEmpty(searchKey)||searchKey.length()<10) {
            ToastUtil.getInstance().showToast("输入有误");
            return;
        }
        //获取客户信息
        showLoadingDialog();
        presenter.loadCustomerDetail(searchKey);
    }

    /**
     * 策略一，根据前后编号查找客户信息
     */
    private void searchByFrontAndBack() {
        backCode = backEdit.getText().toString().trim();
        frontCode = frontEdit.getText().toString().trim();
        // searchKey is set even when a check below returns early; for example, front 123456 and
        // back 000000000001 give 123456000000000001.
        searchKey = frontCode + backCode;
        // An empty part returns silently with no toast, unlike a part that fails the validity
        // check.
        if (TextUtils.isEmpty(frontCode) || TextUtils.isEmpty(backCode)) {
            return;
        }
        // The input is rejected when either part fails the check; both parts must pass to
        // search.
        if (CommonUtils.isInvalidCode(frontCode) || CommonUtils.isInvalidCode(backCode)) {
            ToastUtil.getInstance().showToast("输入有误");
            return;
        }

        //获取客户信息
        showLoadingDialog();
        presenter.loadCustomerDetail(searchKey);
    }

    @Override
    public void showCustomerStatus(BaseDataBean<CustInfoBean> bean) {
        // The dialog is closed first so that every early return below leaves the screen usable.
        dismissLoadingDialog();
        // A response without data ends with no message.
        if (bean.getData() == null)
            return;

        String orgCode = PrefsHelper.getInstance(this).getString("orgCode");
        // A customer whose old org code differs from the saved orgCode stops here, before any
        // history is saved.
        if (!orgCode.equals(bean.getOldOrgCode())) {
            ToastUtil.getInstance().showToast("非本公司的燃气卡，请勿操作！");
            return;
        }

        if (isPatchCard) {//跳转到补卡界面
            // Patch-card mode accepts only CRM-mode lookups with meter type 02; every other case
            // shows a toast and stops.
            if (!isCrmMode) {//不是CRM输入模式
                ToastUtil.getInstance().showToast("暂不支持此卡表类型！");
                return;
            }

            if (!"02".equals(bean.getData().getMetertype())) {
                ToastUtil.getInstance().showToast("暂不支持此卡表类型！");
                return;
            }
            //存储历史记录
            if (isCrmMode) {
                saveCrmHistory(searchKey,bean.getData().getCustName());
            }else{
                saveKfHistory(frontCode, backCode, bean.getData().getCustName());
            }

            Intent i = new Intent(this, PatchCardActivity.class);
            i.putExtra("data", bean.getData());
            startActivity(i);

        } else {//跳转到用户档案界面
            // The result screen accepts meter types 01 and 02; the customer data and searchKey
            // travel to it in the bundle.
            if ("01".equals(bean.getData().getMetertype()) || "02".equals(bean.getData().getMetertype())) {
                //存储历史记录
                if (isCrmMode){
                    saveCrmHistory(searchKey,bean.getData().getCustName());
                }else{
                    saveKfHistory(frontCode, backCode, bean.getData().getCustName());
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("DataBean", bean.getData());
                bundle.putString("SearchKey", searchKey);
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtras(bundle);
                // Request code 2 makes onActivityResult reload history on return, which shows the
                // entry just saved.
                startActivityForResult(intent, 2);

            } else {
                ToastUtil.getInstance().showToast("不支持的表类型！");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a non-null result runs a lookup for that string directly, without
        // showing the loading dialog.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            String result = data.getStringExtra("result");
            searchKey = result;
            presenter.loadCustomerDetail(result);
        } else if (requestCode == 2) {
            //历史记录刷新 (the history of the mode in use)
            if (isCrmMode) {
                loadCrmHistory();
            } else {
                loadKfHistory();
            }
        }


    }

    //EditText监听器
    private TextWatcher frontWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String editable = s.toString();
            // Input longer than 6 characters is cut to its first 6 and the cursor moved to the
            // end. setText re-enters this watcher, which then sees 6 characters and stops, so
            // there is no loop; pasting 1234567 leaves 123456.
            if (editable.length() > 6) {
                ToastUtil.getInstance().showToast("项目公司编号超过6位了``");
                frontEdit.setText(editable.substring(0, 6));
                frontEdit.setSelection(frontEdit.getText().length());
            }
        }
    };
    /**
     * Applies the same truncation as frontWatcher, with a 12-character limit on the back code.
     */
    private TextWatcher backWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String editable = s.toString();
            if (editable.length() > 12) {
                ToastUtil.getInstance().showToast("燃气编号格式不正确!");
                backEdit.setText(editable.substring(0, 12));
                backEdit.setSelection(backEdit.getText().length());
            }

        }
    };

    /**
     * 加载历史搜索记录
     */
    private void loadKfHistory() {
        // Entries are stored as front_back_name, each followed by a comma; String.split drops the
        // trailing empty piece left by the final comma.
        String historyListStr = PrefsHelper.getInstance(this).getString("historyList");
        if (TextUtils.isEmpty(historyListStr)) {
            return;
        }
        final String[] items = historyListStr.split(",");
        if (items.length > 0) {
            // historyList takes every piece, including malformed ones, so the next save writes
            // them back.
            historyList = new ArrayList<>(Arrays.asList(items));
        }
        if (historyListStr.length() == 0 || items == null) {
            return;
        } else {
            //显示历史搜索记录
            final List<SearchBean> beans = new ArrayList<>();
            int c = 0;
            for (int i = 0; i < items.length; i++) {
                String[] str = items[i].split("_");
                // Pieces with fewer than three underscore parts are not shown; a name that
                // contains an underscore shows only up to that underscore.
                if (str.length > 2) {
                    SearchBean bean = new SearchBean();
                    bean.setFrontCode(str[0]);
                    bean.setBackCode(str[1]);
                    bean.setCustName(str[2]);
                    // c always equals beans.size(), so this appends in stored order, newest first.
                    beans.add(c, bean);
                    c++;
                }
            }

            // A new adapter replaces any earlier one each time history is loaded.
            searchHistoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            SearchHistoryRecyclerAdapter adapter = new SearchHistoryRecyclerAdapter(this, beans);
            searchHistoryRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new SearchHistoryRecyclerAdapter.SearchHistoryItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping an entry refills both fields and searches at once with that entry's
                    // codes joined as the key.
                    frontEdit.setText(beans.get(position).getFrontCode());
                    backEdit.setText(beans.get(position).getBackCode());
                    backEdit.setSelection(beans.get(position).getBackCode().length());

                    showLoadingDialog();
                    searchKey = beans.get(position).getFrontCode()
                            + beans.get(position).getBackCode();
                    presenter.loadCustomerDetail(searchKey);
                }
            });

        }
    }

    private void loadCrmHistory() {
        // Entries are stored as key_name plus a comma; for example, 1234567890_Name, yields one
        // bean with back code 1234567890.
        String historyListStr = PrefsHelper.getInstance(this).getString(crmHistoryKey);

        if (TextUtils.isEmpty(historyListStr)) {
            return;
        }
        final String[] items = historyListStr.split(",");
        if (historyListStr.length() == 0 || items.length == 0) {
            return;
        } else {
            //显示历史搜索记录
            historyList = new ArrayList<>(Arrays.asList(items));
            final List<SearchBean> beans = new ArrayList<>();
            int c = 0;
            for (int i = 0; i < items.length; i++) {
                // Empty pieces are skipped, and entries with no underscore stay in historyList but
                // are not shown.
                if (!TextUtils.isEmpty(items[i])) {
                    String[] str = items[i].split("_");
                    if (str.length > 1) {
                        SearchBean bean = new SearchBean();
                        // The front code is blank because a CRM entry has a single key, carried in
                        // the back-code slot.
                        bean.setFrontCode("");
                        bean.setBackCode(str[0]);
                        bean.setCustName(str[1]);
                        beans.add(c, bean);
                        c++;
                    }
                }
            }

            searchHistoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            SearchHistoryRecyclerAdapter adapter = new SearchHistoryRecyclerAdapter(this, beans);
            searchHistoryRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new SearchHistoryRecyclerAdapter.SearchHistoryItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    crmInputEdit.setText(beans.get(position).getBackCode());
                    crmInputEdit.setSelection(crmInputEdit.getText().toString().length());

                    showLoadingDialog();
                    // The stored key alone becomes the lookup key, matching what searchByCrmInput
                    // sends.
                    searchKey = beans.get(position).getBackCode();
                    presenter.loadCustomerDetail(searchKey);
                }
            });

        }
    }


    /**
     * Builds front_back_name, moves it to the head of historyList and writes the whole list back
     * as one comma-terminated string.
     */
    private void saveKfHistory(String frontCode, String backCode, String custName) {
        // If any part is empty, nothing is saved at all.
        if (TextUtils.isEmpty(frontCode) || TextUtils.isEmpty(backCode) || TextUtils.isEmpty(custName)) {
            return;
        }
        String history = frontCode + "_" + backCode + "_" + custName;

        if (historyList.size() > 0) {
            //判断列表中是否已存在,存在则删除
            for (int i = 0; i < historyList.size(); i++) {
                if (history.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
        }
        historyList.add(0, history);

        if (historyList.size() > 0) {
            // Growing from four to five entries drops the oldest. Four stored entries plus a new
            // one leave the new entry and the three newest old ones.
            if (historyList.size() == 5) {
                historyList.remove(4);
            }
            // Each entry gets a trailing comma, matching what the loaders split on.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                builder.append(historyList.get(i) + ",");
            }
            PrefsHelper.getInstance(SearchActivity.this).putString("historyList", builder.toString());
        } else {
            PrefsHelper.getInstance(SearchActivity.this).putString("historyList", history + ",");
        }
    }

    /**
     * 保存CRM模式搜索记录,CRM模式存储键为 crmHistoryKey
     *
     * @param searchKey
     */
    private void saveCrmHistory(String searchKey, String custName) {
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(custName)) {
            return;
        }
        String history = searchKey + "_" + custName;

        if (historyList.size() > 0) {
            //判断列表中是否已存在,存在则删除
            for (int i = 0; i < historyList.size(); i++) {
                if (history.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
        }
        historyList.add(0, history);

        if (historyList.size() > 0) {
            if (historyList.size() == 5) {
                historyList.remove(4);
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                builder.append(historyList.get(i) + ",");
            }
            PrefsHelper.getInstance(SearchActivity.this).putString(crmHistoryKey, builder.toString());
        } else {
            PrefsHelper.getInstance(SearchActivity.this).putString(crmHistoryKey, history + ",");
        }
    }

    /**
     * Handles the presenter's message path: it closes the dialog and shows the message text
     * unchanged.
     */
    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }
}
