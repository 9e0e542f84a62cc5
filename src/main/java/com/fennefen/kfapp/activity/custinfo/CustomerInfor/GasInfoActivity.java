/*
 * Configures the shared facility form for one equipment type, named by the intent extra equipName.
 * After the base onCreate has bound the views and started the query, it matches the name against a
 * fixed set of labels and runs the matching setup. Each setup sets the title and facility name,
 * replaces click handlers with type-specific picker lists, and may show or hide optional layouts.
 * Hiding a layout also drops its field from the base class's required-field check. A name outside
 * the set runs no setup, so the base defaults stay in place.
 */
package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class GasInfoActivity extends GasEqBaseActivity {

    /**
     * Its own copy of the extra, since the base class keeps its equipName private.
     */
    String equipName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it binds the views that every setup method below writes to, and installs
        // the default listeners those methods then replace.
        super.onCreate(savedInstanceState);

        equipName = getIntent().getStringExtra("equipName");

        setupByEquipName(equipName);

    }

    /**
     * Exactly one setup runs for each recognised label; any other name matches no case and changes
     * nothing.
     */
    private void setupByEquipName(String equipName) {
        switch (equipName) {
            case "表具":
                setupMeter();
                break;
            case "热水器前阀":
                setupHeaterFrontValve();
                break;
            case "热水器连接管":
                setupHeaterHose();
                break;
            case "灶具连接管":
                setupStoveHose();
                break;
            case "表后管":
                setupMeterOutletPipe();
                break;
            case "表前管":
                setupMeterInletPipe();
                break;
            case "紧急切断阀":
                setupEmergencyShutoffValve();
                break;
            case "报警器":
                setupAlarm();
                break;
            case "表前阀":
                setupFrontBall();
                break;
            case "灶前阀":
                setupGasFront();
                break;
            case "其他设施":
                setupOther();
                break;
        }
    }

    /**
     * For the meter, the type, usage, install method and install location lists are replaced, and
     * no layout visibility is changed.
     */
    private void setupMeter() {
        titleView.setText("表具");
        // Setting the name lets the required name check pass for a new record. A matched loaded
        // entry writes the same text, since matching is done by this name.
        facilityNameView.setText("表具");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "普表", "IC卡表", "远传表"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "故障", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"明设", "橱柜内有通气孔", "橱柜内无通气孔"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"户外", "厨房", "卫生间", "阳台", "客厅", "卧室"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * Hiding locationBrandLayout removes install location from the required fields; install method
     * and location keep the base lists.
     */
    private void setupHeaterFrontValve() {
        titleView.setText("热水器前阀");
        facilityNameView.setText("热水器前阀");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "不锈钢", "黄铜", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "手柄损坏", "其他", "无法开闭"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        locationBrandLayout.setVisibility(View.GONE);
    }

    /**
     * No layout visibility changes. Type, usage and location lists are swapped, while install
     * method still uses the base list.
     */
    private void setupEmergencyShutoffValve() {
        titleView.setText("紧急切断阀");
        facilityNameView.setText("紧急切断阀");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "不锈钢", "黄铜", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "手柄损坏", "其他", "无法开闭"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"厨房", "卫生间", "阳台", "客厅", "卧室"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * There is no type list of its own, so the base type list applies. Showing brandLayout makes
     * brand a required field, and hiding locationBrandLayout drops install location from the
     * check.
     */
    private void setupStoveHose() {
        titleView.setText("灶具连接管");
        facilityNameView.setText("灶具连接管");
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "老化", "龟裂", "锈蚀", "无管卡", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"明设", "暗设", "半明暗", "墙内暗埋"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        locationBrandLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.VISIBLE);
        brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"泰和", "航天晨光", "圣字", "联发", "博美特", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });

    }

    /**
     * Only the type and usage lists change; location and method keep the base lists.
     */
    private void setupMeterInletPipe() {
        titleView.setText("表前管");
        facilityNameView.setText("表前管");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "镀锌管", "不锈钢波纹管", "铝塑复合管"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * Like setupMeterInletPipe, but with one more choice in the type list and an extra location
     * list that includes 户外.
     */
    private void setupMeterOutletPipe() {
        titleView.setText("表后管");
        facilityNameView.setText("表后管");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "镀锌管", "不锈钢波纹管", "铝塑复合管", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"户外", "厨房", "卫生间", "阳台", "客厅", "卧室"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * Same lists and layout changes as setupStoveHose, with its own title and name.
     */
    private void setupHeaterHose() {
        titleView.setText("热水器连接管");
        facilityNameView.setText("热水器连接管");
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "老化", "龟裂", "锈蚀", "无管卡", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"明设", "暗设", "半明暗", "墙内暗埋"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        locationBrandLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.VISIBLE);
        brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"泰和", "航天晨光", "圣字", "联发", "博美特", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * Hiding installMethodLayout takes install method out of the required check. Showing
     * brandLayout makes brand required, picked from this type's own list.
     */
    private void setupAlarm() {
        titleView.setText("报警器");
        facilityNameView.setText("报警器");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "带切断阀", "不带切断阀", "带切断阀及联动抽风"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "损坏", "破旧", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"明设", "橱柜内有通气孔", "橱柜内无通气孔"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        installMethodLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.VISIBLE);
        brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"安信威", "安可信", "科力强", "海康", "费加罗",
                        "汉威", "佳云", "罗伯特", "平安鸽", "建成", "气敌", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }

    /**
     * Only the type list is replaced; usage, location and method use the base lists.
     */
    private void setupFrontBall() {
        titleView.setText("表前阀");
        facilityNameView.setText("表前阀");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"普通球阀", "锁闭阀"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
    }


    /**
     * Type and usage get the same lists as setupEmergencyShutoffValve. Location is hidden from the
     * form and from the required check, as in setupHeaterFrontValve.
     */
    private void setupGasFront() {
        titleView.setText("灶前阀");
        facilityNameView.setText("灶前阀");
        facilityTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"无", "不锈钢", "黄铜", "其他"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        usageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrayItems = {"状况良好", "锈蚀", "手柄损坏", "其他", "无法开闭"};
                showSingleChoice((TextView) v, arrayItems);
            }
        });
        locationBrandLayout.setVisibility(View.GONE);
    }

    /**
     * Each of type, usage, method and location swaps its picker for a text box. The base save and
     * check pass both the box and the picker to typedOr for these four fields. No picker lists are
     * set here, since views set to GONE receive no clicks.
     */
    private void setupOther() {
        titleView.setText("其他设施");
        facilityNameView.setText("其他设施");
        usageView.setVisibility(View.GONE);
        usageEdit.setVisibility(View.VISIBLE);
        installMethodView.setVisibility(View.GONE);
        installMethodEdit.setVisibility(View.VISIBLE);
        installLocationView.setVisibility(View.GONE);
        installLocationEdit.setVisibility(View.VISIBLE);
        facilityTypeView.setVisibility(View.GONE);
        facilityTypeEdit.setVisibility(View.VISIBLE);

    }
}
