/*
 * Home screen fragment that shows the user id, version name and chosen company, and sends taps on
 * its tiles to other screens. onCreateView inflates the layout and calls initViews, which binds
 * every view and fills the two AppConfig labels. Listeners are attached only later, in
 * onActivityCreated, once the views exist. Three tiles open activities with a slide transition,
 * and three others share one "under development" dialog. The change-company link starts an
 * activity for a result, and the returned name arrives through onActivityResult.
 */
package com.fennefen.kfapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.kfapp.activity.CampanyActivity;
import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.activity.readmeter.TypeSelectActivity;
import com.fennefen.kfapp.activity.safecheck.SafeCheckTaskListActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

public class HomeFragment extends Fragment{

    private TextView changeCompanyText;//切换公司
    private TextView versionNameText;//版本
    private TextView usernameText;//用户名称
    private TextView companyNameText;//公司名称
    private LinearLayout custInfoLayout;//客户信息
    private LinearLayout meterReadLayout;//抄表任务
    private LinearLayout safeCheckLayout;//安全检查
    private LinearLayout jichaLayout;//稽查任务
    private LinearLayout gongdanLayout;//工单处理
    private LinearLayout moreLayout;//更多

    /**
     * Created on the first dialog request and reused for the rest of the fragment's life, so it
     * keeps the context from that first call.
     */
    AlertDialog.Builder dialogBuiler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        initViews(view);
        return view;
    }

    /**
     * Each findViewById result is cast to the widget type named. If the layout lacks an id, the
     * field stays null and the later setText or setOnClickListener throws. A mismatched widget
     * type throws ClassCastException here.
     */
    private void initViews(View view){
        changeCompanyText = (TextView) view.findViewById(R.id.tv_change_canmpany);
        versionNameText = (TextView) view.findViewById(R.id.version_name);
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        companyNameText = (TextView) view.findViewById(R.id.tv_campany_name);

        custInfoLayout = (LinearLayout) view.findViewById(R.id.ll_cust_info);
        meterReadLayout = (LinearLayout) view.findViewById(R.id.ll_mobile_meter_read);
        safeCheckLayout = (LinearLayout) view.findViewById(R.id.ll_safe_check);
        jichaLayout = (LinearLayout) view.findViewById(R.id.ll_jicha);
        gongdanLayout = (LinearLayout) view.findViewById(R.id.ll_gongdan);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);

        usernameText.setText(AppConfig.userId);
        versionNameText.setText(AppConfig.versionName);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onCreateView. initViews has already run by
        // this point, so every bound field is set.
        setClickListeners();
    }

    private void setClickListeners(){
        changeCompanyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CampanyActivity.class);
                // This uses request code 101, but onActivityResult compares the result code, not
                // this request code, against 101.
                startActivityForResult(intent,101);
            }
        });

        //用户信息
        custInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustSearchActivity.class);
                startActivity(intent);
                // This must come directly after startActivity so that the
                // in_from_right/out_to_left pair applies to this switch.
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        //抄表
        meterReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeSelectActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        //安全检查
        safeCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SafeCheckTaskListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        //稽查任务
        jichaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnderDevelopmentDialog("稽查任务");
            }
        });

        //工单任务
        gongdanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnderDevelopmentDialog("工单任务");
            }
        });

        //更多
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnderDevelopmentDialog("更多");
            }
        });
    }

    /**
     * Each call overwrites the title, icon, message and button on the shared builder, and show()
     * then builds a new dialog. The text therefore always matches the latest type: passing 更多
     * gives the message 更多开发中，敬请期待.
     */
    private void showUnderDevelopmentDialog(String type){
        if(dialogBuiler==null){
            dialogBuiler = new AlertDialog.Builder(getContext());
        }
        dialogBuiler.setTitle("示例客服");
        dialogBuiler.setIcon(R.mipmap.ic_launcher_kf);
        dialogBuiler.setMessage(type+"开发中，敬请期待");
        dialogBuiler.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is not cancelable, so a back press or an outside touch leaves it open. Only
        // the positive button dismisses it.
        dialogBuiler.setCancelable(false);
        dialogBuiler.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 101 updates the company label, whatever the request code was. A result
        // with that code must come with an Intent carrying a campany_name extra; if the extra is
        // missing, setText gets null and the label shows empty.
        if(resultCode==101){
            String name = data.getStringExtra("campany_name");
            companyNameText.setText(name);
        }
    }
}
