package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.os.Bundle;
import android.view.View;

/**
 * The kitchen appliance form for the appliance named by the "equipName" extra: sets the title and
 * name, and labels the mode row with the field the base saves it into for that appliance.
 */
public class CookInfoActivity extends CookBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String equipName = getIntent().getStringExtra("equipName");
        titleText.setText(equipName);
        kitchenNameText.setText(equipName);
        if ("燃气灶".equals(equipName)) {
            modeLabelText.setText("熄火保护");
        } else if ("热水器".equals(equipName)) {
            modeLabelText.setText("排烟方式");
        } else if ("壁挂炉".equals(equipName)) {
            modeLabelText.setText("采暖方式");
        } else if ("消毒柜".equals(equipName)) {
            modeLabelText.setText("消毒原理");
        } else if ("净水器".equals(equipName)) {
            modeLabelText.setText("滤芯");
        } else {
            // the base saves the mode row only for the appliances above
            flameoutLayout.setVisibility(View.GONE);
        }
    }
}
