/*
 * Shows a fixed list of organisation names in a list under a title bar, and hands the tapped name
 * back to the activity that started this screen. onCreate runs initViews, setupViews and
 * setListeners in that order, so the list is filled before the adapter is built around it. A tap
 * returns the name under the "campany_name" extra with result code 101 and closes with a slide
 * animation. The back button goes through onBackPressed, so no result is set on that path.
 */
package com.fennefen.kfapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.CompanyAdapter;

import java.util.ArrayList;

public class CampanyActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;
    private ListView campanyList;
    /**
     * The same list object is given to the adapter, so a position reported by the list view
     * indexes straight into it.
     */
    ArrayList<String> campanyNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campany);
        initViews();
        setupViews();
        setListeners();
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.bar_button_left);
        titleView = (TextView)findViewById(R.id.titlebar_txt);
        campanyList = (ListView)findViewById(R.id.lv_campany);

        // Names are added in display order: 23 entries in all, and a name's place here is the
        // position the tap listener receives.
        campanyNames.add("示例单位01");
        campanyNames.add("示例单位02");
        campanyNames.add("示例单位03");
        campanyNames.add("示例单位04");
        campanyNames.add("示例单位05");
        campanyNames.add("示例单位06");
        campanyNames.add("示例单位07");
        campanyNames.add("示例单位08");
        campanyNames.add("示例单位09");
        campanyNames.add("示例单位10");
        campanyNames.add("示例单位11");
        campanyNames.add("示例单位12");
        campanyNames.add("示例单位13");
        campanyNames.add("示例单位14");

        campanyNames.add("示例单位15");
        campanyNames.add("东北区域管理中心");
        campanyNames.add("华南区域管理中心");

        campanyNames.add("示例单位16");
        campanyNames.add("示例单位17");
        campanyNames.add("示例单位18");

        campanyNames.add("示例单位19");
        campanyNames.add("示例单位20");
        campanyNames.add("示例单位21");
    }


    private void setupViews() {
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("组织机构");

        // The adapter gets this activity as context and the name list; row n of the view shows
        // campanyNames.get(n).
        campanyList.setAdapter(new CompanyAdapter(this, campanyNames));
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        campanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Example: tapping the first row gives position 0, so the extra carries the first
                // name added in initViews.
                data.putExtra("campany_name", campanyNames.get(position));
                // A caller telling this result apart by code 101 or by the "campany_name" key must
                // change together with these two values.
                setResult(101, data);
                finish();
                // Called after finish so the exit uses these slide animations instead of the
                // default transition.
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        });
    }

}
