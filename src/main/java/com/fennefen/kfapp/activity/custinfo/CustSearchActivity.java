/*
 * Collects up to four customer search criteria (customer code, name, quarter number, volume
 * number) and refuses to search while all of them are blank. A valid search opens UserListActivity
 * with the trimmed values and the create-order flag, using request code 1. When that list returns
 * RESULT_OK, the selected UserInfo is copied into a fresh result for this screen's own caller, and
 * this screen finishes. A customer picked two screens away therefore reaches whoever opened the
 * search. The setup steps in onCreate must keep their order, because each one uses fields set by
 * the step before it.
 */
package com.fennefen.kfapp.activity.custinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.entity.UserInfo;
import com.fennefen.kfapp.view.ActionPopupMenu;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户查询页面
 *
 */
public class CustSearchActivity extends BaseActivity {
    private Button leftButton, searchButton;
    private TextView titleView;
    private ImageButton rightButton;
    /**
     * Each of the four inputs is trimmed before use, and any one of them being non-blank is enough
     * to allow a search.
     */
    private EditText custCodeEdit, custNameEdit, quarterNoEdit, volumeNoEdit;
    //操作菜单
    private ActionPopupMenu popupMenu;
    //操作菜单元素名称
    private String[] menuItems = new String[]{"上传所有", "上传数据", "抄表册", "退出"};
    //创建订单?(如果是订单页面跳回来的,需要选择用户)
    private boolean createOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_search);
        // findViews has to run first because initData writes to the bound views, and initData has
        // to run before initListeners because it creates popupMenu.
        findViews();
        initData();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics session opens and closes with this
        // screen's foreground time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 绑定页面控件
     */
    private void findViews() {
        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (ImageButton) findViewById(R.id.bar_button_right);
        titleView = (TextView) findViewById(R.id.titlebar_txt);
        searchButton = (Button) findViewById(R.id.bt_user_search);
        custCodeEdit = (EditText) findViewById(R.id.et_custcode);
        custNameEdit = (EditText) findViewById(R.id.et_custname);
        quarterNoEdit = (EditText) findViewById(R.id.et_quarterno);
        volumeNoEdit = (EditText) findViewById(R.id.et_volumeno);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        titleView.setText("用户查询");
        popupMenu = new ActionPopupMenu(this, 480, 260);
        popupMenu.setItems(menuItems);
        // When the extra is absent this defaults to false, so a tap in the list opens the detail
        // screen instead of returning a customer.
        createOrder = getIntent().getBooleanExtra("isCreateOrder", false);
    }

    private void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustSearchActivity.this.onBackPressed();
            }
        });
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into menuItems, so the array has to stay in the
                // same order as the items given to setItems.
                showToast("你点击了位置" + position + ":" + menuItems[position]);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupMenu.show(rightButton);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInputEmpty has already shown the warning dialog, so the click only needs to
                // stop here.
                if (checkInputEmpty()) {
                    return;
                }
                Intent intent = new Intent(CustSearchActivity.this, UserListActivity.class);
                // Blank fields are sent as empty strings rather than left out, so the list screen
                // always receives all four keys.
                intent.putExtra("custcode", custCodeEdit.getText().toString().trim());
                intent.putExtra("custname", custNameEdit.getText().toString().trim());
                intent.putExtra("quarterno", quarterNoEdit.getText().toString().trim());
                intent.putExtra("volumeno", volumeNoEdit.getText().toString().trim());
                intent.putExtra("isCreateOrder", createOrder);
                // Request code 1 is the value that onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled list or any other request code leaves this screen open and unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The customer is put into a new intent under the same key, and finishing this screen
            // hands it straight back to the caller that opened the search.
            UserInfo userInfo = (UserInfo) data.getSerializableExtra("userInfo");
            Intent intent = new Intent();
            intent.putExtra("userInfo", userInfo);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * 验证输入框不能都为空
     *
     * @return 都为空为true
     */
    private Boolean checkInputEmpty() {
        String custCode = custCodeEdit.getText().toString().trim();
        String custName = custNameEdit.getText().toString().trim();
        String quarterNo = quarterNoEdit.getText().toString().trim();
        String volumeNo = volumeNoEdit.getText().toString().trim();
        // Each value is compared after trimming, so a name of "   " with the other three fields
        // empty still counts as all blank and shows the dialog.
        if (custCode.equals("") && custName.equals("")
                && quarterNo.equals("") && volumeNo.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setTitle("示例客服");
            builder.setMessage("请输入查询条件");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup here keeps it from staying attached to a window that no longer
        // exists once the activity is destroyed.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
