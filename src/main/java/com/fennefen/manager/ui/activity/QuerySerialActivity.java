/*
 * Lets the user type a customer number, then looks up matching gas-account records and shows them
 * in a list where tapping a row copies its customer code to the clipboard. A text watcher caps the
 * input at a weighted length, and it enables the query button and delete icon once the raw text
 * reaches 8 characters. The query button sends the trimmed text to the injected presenter. The
 * presenter reports back through showGasLoading, hideGasLoading, showGasInfo and onResult. A
 * non-empty result hides the button and shows the list, and the delete icon clears the text and
 * brings the button back.
 */
package com.fennefen.manager.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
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

import com.fennefen.manager.R;
import com.fennefen.manager.contract.GasInfoContract;
import com.fennefen.manager.presenter.GasInfoPresenter;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.GasInfoBean;
import com.fennefen.manager.ui.adapter.QueryIDRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 通过身份证号查找用户信息
 */
public class QuerySerialActivity extends BaseActivity implements GasInfoContract.View2 {

  @BindView(R.id.query_button)
  Button queryButton;
  @BindView(R.id.query_recycler)
  RecyclerView queryRecycler;
  @BindView(R.id.editText)
  EditText mEditText;
  @BindView(R.id.iv_del)
  ImageView deleteIv;
  @BindView(R.id.toolbar_tb)
  Toolbar mToolbarTb;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  /**
   * Limit in weighted units: a character above code 127 counts 2 and any other counts 1, so 18
   * ASCII characters or 9 Chinese ones fit.
   */
  private int maxLength = 18;
  /**
   * Set once the spacing decoration is on the list. addItemDecoration stacks, so adding it on
   * every result would widen the gap each time.
   */
  private boolean spacingAdded = false;
  @Inject
  GasInfoPresenter presenter;
  /**
   * Registered in initView. Each edit first enforces the weighted cap in onTextChanged, then
   * updates the button and delete icon in afterTextChanged.
   */
  TextWatcher searchTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      Editable editable = mEditText.getText();
      char[] textChar = editable.toString().toCharArray();
      int selectEnd = s.length();
      // Moves the cursor to the end on every change, including edits made in the middle of the
      // text.
      mEditText.setSelection(selectEnd);
      int length = 0;
      for (int i = 0; i < textChar.length; i++) {
        char chars = textChar[i];
        // A char survives the byte round-trip only if its value is 0 to 127, so any wider
        // character takes the two-unit branch.
        if ((char) (byte) chars != chars)
          length += 2; // 中文算2个长度
        else
          length++;
        if (length > maxLength) {
          ToastUtil.getInstance().showToast("超过18个字啦~~");
          int selection = Selection.getSelectionEnd(editable);
          String str = editable.toString();
          // Keeps everything before the character that overflowed. For example, after nine Chinese
          // characters the tenth brings the total to 20 at i = 9, so the text is cut back to the
          // first nine.
          String newStr = str.substring(0, i);
          // setText fires this watcher again, but the shortened text now fits, so the nested pass
          // ends without cutting.
          mEditText.setText(newStr);
          editable = mEditText.getText();

          int newLen = editable.length();
          // The old cursor position can lie past the shortened text, so it is clamped to the new
          // end before being restored.
          if (selection > newLen) {
            selection = editable.length();
          }
          Selection.setSelection(editable, selection);
          break;
        }
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Uses the raw character count, not the weighted one. Clicks are only possible with at least
      // 8 characters, and searchSerial repeats the check on the trimmed text.
      if (s.length() >= 8) {
        deleteIv.setVisibility(View.VISIBLE);
        queryButton.setClickable(true);
        queryButton.setSelected(true);
      } else {
        deleteIv.setVisibility(View.GONE);
        queryButton.setClickable(false);
        queryButton.setSelected(false);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_query_serial);
    // Injection supplies presenter, so it must run before any query. setContentView comes first so
    // that ButterKnife.bind in initView finds the views.
    createComponent(this).inject(this);
    initView();
    initData();
  }

  @Override
  protected void initView() {
    ButterKnife.bind(this);
    mToolbarTitle.setText("编号查询");
    initToolbar(mToolbarTb);
    queryRecycler.setVisibility(View.GONE);
    queryButton.setVisibility(View.VISIBLE);
    mEditText.addTextChangedListener(searchTextWatcher);
    queryButton.setClickable(false);
  }

  @Override
  protected void initData() {
  }

  @OnClick({R.id.iv_del, R.id.query_button})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_del:
        // Clearing the text runs afterTextChanged with length 0, which hides the delete icon and
        // disables the query button.
        mEditText.setText("");
        queryRecycler.setVisibility(View.GONE);
        queryButton.setVisibility(View.VISIBLE);
        break;
      case R.id.query_button:
        searchSerial();
        break;
    }
  }

  private void searchSerial() {
    String str = mEditText.getText().toString().trim();
    // Trimming can drop a text the watcher accepted below 8 characters. Such input is rejected
    // here with a toast and no request.
    if (TextUtils.isEmpty(str) || str.length() < 8) {
      ToastUtil.getInstance().showToast("身份证信息不正确！");
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    // The trimmed input goes out as the single request parameter "custid".
    params.put("custid", str);
    presenter.loadGasInfo(params);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Left empty because the presenter arrives through field injection in onCreate.
   */
  @Override
  public void setPresenter(GasInfoContract.Presenter presenter) {

  }

  @Override
  public void showGasInfo(BaseDataBean<List<GasInfoBean>> response) {
    // A null or empty data list changes nothing, so the button stays visible and any earlier list
    // stays as it was.
    if (response.getData() != null && response.getData().size() > 0) {
      queryRecycler.setVisibility(View.VISIBLE);
      queryButton.setVisibility(View.GONE);
      // A fresh vertical layout manager and a fresh adapter are set on every non-empty result,
      // replacing the previous list.
      queryRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
      // The decoration is added only on the first non-empty result.
      if (!spacingAdded) {
        queryRecycler.addItemDecoration(new TopSpacingDecoration(this, 1));
        spacingAdded = true;
      }
      QueryIDRecyclerAdapter adapter = new QueryIDRecyclerAdapter(this, response.getData());
      queryRecycler.setAdapter(adapter);
      ((QueryIDRecyclerAdapter) queryRecycler.getAdapter()).setOnItemClickListener(new QueryIDRecyclerAdapter.QueryIDItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // The position indexes response.getData(), the same list the adapter was built from.
          ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          clip.setText(response.getData().get(position).getCustcode());
          ToastUtil.getInstance().showToast("复制成功");
          ((TextView) view).setText("已复制");
          // The tapped row is relabelled "已复制" and made unclickable, so each row can be copied
          // only once while this adapter is shown.
          view.setClickable(false);
          view.setSelected(true);
        }
      });
    }
  }

  @Override
  public void showGasLoading() {
    showLoadingDialog();
  }

  @Override
  public void hideGasLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void onResult(String msg) {
    // Also dismisses the loading dialog, so a message reply closes it even if hideGasLoading is
    // not called.
    dismissLoadingDialog();
    ToastUtil.getInstance().showToast(msg);
  }

  class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public TopSpacingDecoration(Context context, int spacingValue) {
      // Converts dp to pixels, truncating. For example, a value of 1 at density 3.0 gives a 3 px
      // gap above every item.
      spacing = (int) ((context.getResources().getDisplayMetrics().density) * spacingValue);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.set(0, spacing, 0, 0);
    }
  }
}
