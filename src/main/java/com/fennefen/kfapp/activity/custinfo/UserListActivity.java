/*
 * Reads the four search criteria and the create-order flag from the incoming intent. Posts the
 * criteria together with AppConfig.compCode to ApiUrls.queryCustomerUrl and parses a success
 * response into a list of UserInfo that backs the ListView. The users field is shared between the
 * network callback, which sets it, and the item click handler, which indexes into it. In
 * create-order mode, a tap returns the chosen customer as this screen's result and finishes.
 * Otherwise, a tap opens UserInfoActivity for that customer's code.
 */
package com.fennefen.kfapp.activity.custinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.UserInfoAdapter;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 用户列表界面
 *
 */
public class UserListActivity extends BaseActivity {
    private Button backButton;
    private TextView titleView;
    private ListView userListView;
    /**
     * These may be empty strings, and they are posted exactly as received.
     */
    private String custCode, custName, quarterNo, volumeNo;
    /**
     * Set only by a success response, and the same list feeds the adapter, so list positions and
     * indexes here always match.
     */
    private List<UserInfo> users;
    private Result result;
    private boolean createOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        custCode = getIntent().getStringExtra("custcode");
        custName = getIntent().getStringExtra("custname");
        quarterNo = getIntent().getStringExtra("quarterno");
        volumeNo = getIntent().getStringExtra("volumeno");
        createOrder = getIntent().getBooleanExtra("isCreateOrder", false);
        // loadUsers only sends the request; the list is filled later, from its callback through
        // showUsers.
        loadUsers();
        findViews();
        initData();
        initListeners();
    }

    /**
     * 加载用户
     */
    private void loadUsers() {
        OkHttpUtils.post()
                .url(ApiUrls.queryCustomerUrl)
                .addParams("compcode", AppConfig.compCode)
                .addParams("custcode", custCode)
                .addParams("volumeno", volumeNo)
                .addParams("custname", custName)
                .addParams("quarterno", quarterNo)
                .build()
                .execute(new ProgressCallback(this, "正在查询用户信息...", false) {
                    @Override
                    public void onResponse(String json, int id) {
                        result = new Result(json);
                        // Code 1 marks success. The TypeToken keeps the generic type so that Gson
                        // builds a List of UserInfo rather than untyped maps.
                        if (result.getCode() == 1) {
                            Gson gson = new Gson();
                            users = gson.fromJson(result.getJosn(), new TypeToken<List<UserInfo>>() {
                            }.getType());
                            showUsers();
                        } else {
                            // On failure the server's message is shown if it is non-empty, and a
                            // generic one otherwise. The screen stays open with an empty list.
                            if (!result.getMessage().equals("")) {
                                Toast.makeText(UserListActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserListActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示用户列表
     */
    private void showUsers() {
        // A payload of JSON null (Gson returns null for it) or an empty array leads to the "no
        // results" dialog. Confirming that dialog closes this screen.
        if (users != null && users.size() > 0) {
            UserInfoAdapter adapter = new UserInfoAdapter(this, users);
            userListView.setAdapter(adapter);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setMessage("没有查询结果");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // overridePendingTransition is called right after finish, so the exit uses the
                    // slide-out-to-the-right animation.
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
            builder.show();
        }
    }

    public void findViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        titleView = (TextView) findViewById(R.id.titlebar_txt);
        userListView = (ListView) findViewById(R.id.lv_uesr);
    }

    public void initData() {
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("用户列表");
    }

    public void initListeners() {
        // 找到返回按钮，并添加事件
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        userListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo info = users.get(position);
                // The customer goes back to CustSearchActivity's request code 1 handler, which
                // passes it on to its own caller.
                if (createOrder) {
                    Intent intent = new Intent();
                    intent.putExtra("userInfo", info);
                    UserListActivity.this.setResult(RESULT_OK, intent);
                    UserListActivity.this.finish();
                } else {
                    Intent intent = new Intent(UserListActivity.this, UserInfoActivity.class);
                    // Only the customer code is passed, so the detail screen has to look the
                    // customer up again from it.
                    intent.putExtra("custcode", users.get(position).getCustcode());
                    startActivityWithAnim(UserListActivity.this, intent);
                }
            }
        });
    }
}
