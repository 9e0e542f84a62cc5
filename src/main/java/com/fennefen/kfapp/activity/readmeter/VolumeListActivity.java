/*
 * Lists the meter-reading volumes stored locally for the current user and reading type, and lets
 * the user open one or go pick more. onCreate may replace the shared AppConfig.meterReadType from
 * the launching intent. initViews then finds the views, setupViews sets the title from that type
 * and builds the popup menu, and bindListeners wires the buttons. onResume reloads the list from
 * the CBCList table each time the screen comes back, so volumes added on the selection screen
 * appear on return. It also refreshes volumeNos, which the menu hands to VolumeSelectActivity.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.VolumeListAdapter;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.view.ActionPopupMenu;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import my.bravito.greendao.CBCList;
import my.bravito.greendao.CBCListDao;

// 抄表册列表
public class VolumeListActivity extends BaseActivity {
    private Button leftButton;
    private ImageButton rightButton;
    private TextView titleText;
    private TextView emptyText;
    private ListView volumeListView;
    private ActionPopupMenu dropdownView;
    /**
     * Position 0 is the only case handled in the popup's item listener, so any new entry here
     * needs a matching case there.
     */
    private String[] menuItems = {"抄表册选择"};
    /**
     * Rows from the last onResume query. The list click listener indexes this list by position, so
     * it must stay the same list the adapter was built from.
     */
    private List<CBCList> volumes;
    /**
     * Volume numbers of those rows, in the same order.
     */
    private String[] volumeNos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_list);
        // The "CBLB" extra overwrites the shared AppConfig.meterReadType only when it is present and
        // non-empty. Otherwise the earlier value stays, and both the title and the onResume query
        // read it.
        String volumeType = getIntent().getStringExtra("CBLB");
        if (volumeType != null && !volumeType.equals("")) {
            AppConfig.meterReadType = volumeType;
            Logger.info("CBLB:" + AppConfig.meterReadType);
        }

        initViews();
    }

    public void initViews(){
        leftButton = (Button) findViewById(R.id.bar_button_left);//返回按钮
        rightButton = (ImageButton) findViewById(R.id.bar_button_right);
        titleText = (TextView) findViewById(R.id.titlebar_txt);//抄表册标题
        emptyText = (TextView) findViewById(R.id.tv_choose_cbc);//无抄表册提示
        volumeListView = (ListView) findViewById(R.id.lv_volume);//抄表册
        setupViews();
        bindListeners();
    }

    public void setupViews(){
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        // AppConfig.meterReadType must be non-null here. Any value other than "0" selects the second
        // title.
        if (AppConfig.meterReadType.equals("0")){
            titleText.setText("民用抄表册列表");
        }else {
            titleText.setText("工商福抄表册列表");
        }
        rightButton.setVisibility(View.VISIBLE);
        // The popup is created once here. onResume and onDestroy dismiss it, so it is not left
        // showing when the screen comes back or closes.
        dropdownView = new ActionPopupMenu(this,140, 350);
        dropdownView.setItems(menuItems);
    }

    public void bindListeners(){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dropdownView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               switch (position){
                   case 0:
                       Intent intent = new Intent(VolumeListActivity.this,VolumeSelectActivity.class);
                       // volumeNos is filled only when the onResume query returns rows. Until then
                       // it is null, and an empty query sets it back to null.
                       intent.putExtra("volumeSelect",volumeNos);
                       startActivityWithAnim(VolumeListActivity.this,intent);

                       break;
               }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup anchored to the right button.
                dropdownView.show(rightButton);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dropdownView!=null){
            // Closes a popup that was still open when its menu started another screen.
            dropdownView.dismiss();
        }

        QueryBuilder<CBCList> queryBuilder = getCBCListDao().queryBuilder();
        // Both conditions are ANDed, so only rows whose Cblb equals the current reading type and
        // whose Userid equals AppConfig.userId are read. The built query is not kept; list() on
        // the builder is what runs the query.
        queryBuilder.where(CBCListDao.Properties.Cblb.eq(AppConfig.meterReadType),CBCListDao.Properties.Userid.eq(AppConfig.userId)).build();
        volumes = queryBuilder.list();
       if (volumes.size()>0){
           emptyText.setVisibility(View.GONE);
           volumeListView.setVisibility(View.VISIBLE);

           // One entry per row, so three rows give a three-element array in list order.
           volumeNos = new String[volumes.size()];
           for (int i=0;i<volumes.size();i++){
               volumeNos[i] = volumes.get(i).getVolumeno();
           }
       }else {
           emptyText.setVisibility(View.VISIBLE);
           volumeListView.setVisibility(View.GONE);
           volumeNos = null;
       }
        // The adapter is rebuilt on every resume, even for an empty list, so the view never keeps
        // rows from an earlier load.
        volumeListView.setAdapter(new VolumeListAdapter(VolumeListActivity.this,volumes));
        volumeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VolumeListActivity.this,VolumeDetailActivity.class);
                // position indexes the same volumes list the adapter was given, so the extras
                // carry the tapped row's number, name and Ny value.
                intent.putExtra("volume_no",volumes.get(position).getVolumeno());
                intent.putExtra("volume_name",volumes.get(position).getVolumename());
                intent.putExtra("volume_date",volumes.get(position).getNy());
                startActivityWithAnim(VolumeListActivity.this,intent);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dropdownView!=null){
            dropdownView.dismiss();
        }
    }
}
