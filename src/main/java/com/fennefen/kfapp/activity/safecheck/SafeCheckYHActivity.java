/*
 * Shows the safety-check result for each piece of equipment and facility belonging to one
 * inspection task and customer, and collects the most serious hazard level among them. onCreate
 * reads the task number, customer code and name from the launching intent. Each onResume reloads
 * the matching SecurityCheckEquip records through greenDAO and writes each record's hazard label
 * and qualified badge into the matching row. Tapping a row opens the shared equipment editor for
 * that item, and tapping a badge inserts or deletes a default "normal" record. onBackPressed
 * returns the highest hazard label found to the caller.
 */
package com.fennefen.kfapp.activity.safecheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.safecheck.SafeCheckEquip.SCEquip01Activity;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckEquipDao;

/**
 * A single onClick handles every row and badge by comparing view ids, so each clickable view gets
 * this activity as its listener in setClickListeners.
 */
public class SafeCheckYHActivity extends BaseActivity implements View.OnClickListener{

    private Button backButton;
    private Button rightButton;
    private TextView titleText;

    /**
     * Hazard-label text for each item, one per row; it is filled only for items that have a
     * record, and it is blank when the record has no hazard.
     */
    private TextView textRsq;
    private TextView textHwbx;
    private TextView textZj;
    private TextView textBgl;
    private TextView textGl;
    private TextView textBjq;
    private TextView textRqb;
    private TextView textZjljfs;
    private TextView textBqg;
    private TextView textBhg;
    private TextView textRsqljfs;
    private TextView textHwgx;
    private TextView textHwfm;
    private TextView textHwtyx;
    private TextView textBqf;
    private TextView textZqf;
    private TextView textQdf;
    private TextView textQtss;
    private TextView textQtyh;

    /**
     * Qualified badges, one per item. Their selected flag is the toggle state that removeEquipment
     * reads, so it must stay in step with whether a default record exists.
     */
    private TextView rsqQualified;
    private TextView hwbxQualified;
    private TextView zjQualified;
    private TextView bglQualified;
    private TextView glQualified;
    private TextView bjqQualified;
    private TextView rqbQualified;
    private TextView zjljfsQualified;
    private TextView bqgQualified;
    private TextView bhgQualified;
    private TextView rsqljfsQualified;
    private TextView hwgxQualified;
    private TextView hwfmQualified;
    private TextView hwtyxQualified;
    private TextView bqfQualified;
    private TextView zqfQualified;
    private TextView qdfQualified;
    private TextView qtssQualified;
    private TextView qtyhQualified;

    /**
     * Clickable rows; each one opens the editor with its own name, category and type code.
     */
    private LinearLayout layoutRsq;
    private LinearLayout layoutHwbx;
    private LinearLayout layoutZj;
    private LinearLayout layoutBgl;
    private LinearLayout layoutGl;
    private LinearLayout layoutBjq;
    private LinearLayout layoutRqb;
    private LinearLayout layoutZjljfs;
    private LinearLayout layoutBqg;
    private LinearLayout layoutBhg;
    private LinearLayout layoutRsqljfs;
    private LinearLayout layoutHwgx;
    private LinearLayout layoutHwfm;
    private LinearLayout layoutHwtyx;
    private LinearLayout layoutBqf;
    private LinearLayout layoutZqf;
    private LinearLayout layoutQdf;
    private LinearLayout layoutQtss;
    private LinearLayout layoutQtyh;

    //如果没有隐患则传递空的隐患等级
    private String custName;
    /**
     * Read from the "rwbh" extra. Together with custCode it scopes every query, insert, delete and
     * primary key in this screen.
     */
    private String taskNo;
    private String custCode;
    /**
     * Records for the current task and customer, replaced on every onResume and on every delete.
     */
    private List<SecurityCheckEquip> equipList;
    /**
     * Holds the record most recently built by saveCheckRecord.
     */
    private SecurityCheckEquip currentEquip;

    // 定义整改
    private int hazardLevel = 0;

    /**
     * Reads the three extras before initViews, because refreshView inside initViews already uses
     * custName for the title.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_yh);
        custName = getIntent().getStringExtra("custname");
        taskNo = getIntent().getStringExtra("rwbh");
        custCode = getIntent().getStringExtra("custcode");
        initViews();
    }

    @Override
    protected void onResume() {
        // The editor screen can change records, so they are reloaded here each time the screen
        // comes back into view, not only once in onCreate.
        super.onResume();
        // Reset so the highest level is recomputed from the fresh records; otherwise a level from
        // a deleted or downgraded record would stay.
        hazardLevel = 0;
        // The two where conditions are combined with AND, so only records with both this task
        // number and this customer code are returned.
        QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
        equipQueryBuilder.where(
                SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(custCode)).build();
        equipList = equipQueryBuilder.list();
        refreshView();
    }

    /**
     * Binds the title bar, then the rows, labels and badges, then runs a first refresh and wires
     * the listeners. The listeners need the views bound first.
     */
    public void initViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);

        layoutRsq= (LinearLayout) findViewById(R.id.ll_rsq);
        layoutHwbx= (LinearLayout) findViewById(R.id.ll_hwbx);
        layoutZj= (LinearLayout) findViewById(R.id.ll_zj);
        layoutBgl= (LinearLayout) findViewById(R.id.ll_bgl);
        layoutGl= (LinearLayout) findViewById(R.id.ll_gl);
        layoutBjq= (LinearLayout) findViewById(R.id.ll_bjq);
        layoutRqb= (LinearLayout) findViewById(R.id.ll_rqb);
        layoutZjljfs= (LinearLayout) findViewById(R.id.ll_zjljfs);
        layoutBqg= (LinearLayout) findViewById(R.id.ll_bqg);
        layoutBhg= (LinearLayout) findViewById(R.id.ll_bhg);
        layoutRsqljfs= (LinearLayout) findViewById(R.id.ll_rsqljfs);
        layoutHwgx= (LinearLayout) findViewById(R.id.ll_hwgx);
        layoutHwfm= (LinearLayout) findViewById(R.id.ll_hwfm);
        layoutHwtyx= (LinearLayout) findViewById(R.id.ll_hwtyx);
        layoutBqf= (LinearLayout) findViewById(R.id.ll_bqf);
        layoutZqf= (LinearLayout) findViewById(R.id.ll_zqf);
        layoutQdf= (LinearLayout) findViewById(R.id.ll_qdf);
        layoutQtss= (LinearLayout) findViewById(R.id.ll_qtss);
        layoutQtyh= (LinearLayout) findViewById(R.id.ll_qtyh);

        textRsq = (TextView) findViewById(R.id.tv_rsq);
        textHwbx = (TextView) findViewById(R.id.tv_hwbx);
        textZj = (TextView) findViewById(R.id.tv_zj);
        textBgl = (TextView) findViewById(R.id.tv_bgl);
        textGl = (TextView) findViewById(R.id.tv_gl);
        textBjq = (TextView) findViewById(R.id.tv_bjq);
        textRqb = (TextView) findViewById(R.id.tv_rqb);
        textZjljfs = (TextView) findViewById(R.id.tv_zjljfs);
        textBqg = (TextView) findViewById(R.id.tv_bqg);
        textBhg = (TextView) findViewById(R.id.tv_bhg);
        textRsqljfs = (TextView) findViewById(R.id.tv_rsqljfs);
        textHwgx = (TextView) findViewById(R.id.tv_hwgx);
        textHwfm = (TextView) findViewById(R.id.tv_hwfm);
        textHwtyx = (TextView) findViewById(R.id.tv_hwtyx);
        textBqf = (TextView) findViewById(R.id.tv_bqf);
        textZqf = (TextView) findViewById(R.id.tv_zqf);
        textQdf = (TextView) findViewById(R.id.tv_qdf);
        textQtss = (TextView) findViewById(R.id.tv_qtss);
        textQtyh = (TextView) findViewById(R.id.tv_qtyh);

        rsqQualified= (TextView) findViewById(R.id.rsq_qualified);
        hwbxQualified= (TextView) findViewById(R.id.hwbx_qualified);
        zjQualified= (TextView) findViewById(R.id.zj_qualified);
        bglQualified= (TextView) findViewById(R.id.bgl_qualified);
        glQualified= (TextView) findViewById(R.id.gl_qualified);
        bjqQualified= (TextView) findViewById(R.id.bjq_qualified);
        rqbQualified= (TextView) findViewById(R.id.rqb_qualified);
        zjljfsQualified= (TextView) findViewById(R.id.zjljfs_qualified);
        bqgQualified= (TextView) findViewById(R.id.bqg_qualified);
        bhgQualified= (TextView) findViewById(R.id.bhg_qualified);
        rsqljfsQualified= (TextView) findViewById(R.id.rsqljfs_qualified);
        hwgxQualified= (TextView) findViewById(R.id.hwgx_qualified);
        hwfmQualified= (TextView) findViewById(R.id.hwfm_qualified);
        hwtyxQualified= (TextView) findViewById(R.id.hwtyx_qualified);
        bqfQualified= (TextView) findViewById(R.id.bqf_qualified);
        zqfQualified= (TextView) findViewById(R.id.zqf_qualified);
        qdfQualified= (TextView) findViewById(R.id.qdf_qualified);
        qtssQualified= (TextView) findViewById(R.id.qtss_qualified);
        qtyhQualified= (TextView) findViewById(R.id.qtyh_qualified);

        // equipList is still null at this point, so this call only sets up the title bar; the
        // equipment rows are filled in onResume.
        refreshView();
        setClickListeners();
    }

    /**
     * Always resets the back button and title. It updates rows only when records exist, so an
     * empty list leaves every row as the layout defines it.
     */
    public void refreshView() {
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(custName);

        // The null check covers the call from initViews, which happens before onResume has run any
        // query.
        if (equipList!=null && equipList.size()>0) {
            showEquipments();
        }
    }

    /**
     * Visits every record once. It raises hazardLevel and updates the row for that record's type
     * code; when two records share a code, the later one overwrites the row.
     */
    private void showEquipments() {
        for(int i=0;i<equipList.size();i++) {
            // The local sbmc holds the type code from getSblx, not the display name; showEquipment
            // switches on that code.
            String lb = equipList.get(i).getLb();
            String sbmc = equipList.get(i).getSblx();
            String yhdj = equipList.get(i).getYfdj();
            // syzk is the usage state; setQualifiedState shows the badge only when it is 正常 or 良好
            // and there is no hazard label.
            String syzk = equipList.get(i).getSyqk();

            // 更新最高的整改等级
            if ("三级隐患".equals(yhdj) && hazardLevel<1) {
                // hazardLevel ranks the labels 三级隐患=1, 二级隐患=2, 一级隐患=3, and every branch can only
                // raise it. Records labelled 二级, 三级, 一级 in that order give 2; the level stays 2
                // because the 三级 branch fails its <1 test and the later branches don't match; then
                // it becomes 3.
                hazardLevel = 1;
            } else if ("二级隐患".equals(yhdj) && hazardLevel<2) {
                hazardLevel = 2;
            } else if ("一级隐患".equals(yhdj) && hazardLevel<3) {
                hazardLevel = 3;
            }

            // 无隐患 is passed on as an empty label, so the row shows no text and setQualifiedState
            // can treat it as a record with no hazard.
            if ("无隐患".equals(yhdj)) {
                showEquipment(lb,sbmc,"",syzk);
            }else {
                showEquipment(lb,sbmc,yhdj,syzk);
            }
        }
    }

    /**
     * Routes by category lb and type code to one label and badge pair. Codes are compared as whole
     * strings, so "01", "010" and "1" are three different items. A code that matches no case
     * changes nothing. lb and sbmc must be non-null, because equals and switch are applied to them
     * directly.
     */
    private void showEquipment(String lb, String sbmc, String yhdj, String syzk) {
        // Category "1" holds the appliance and meter codes; these must match the tuples that
        // onClick passes for the same rows.
        if (lb.equals("1")) {
            switch (sbmc) {
                case "01":
                    textRsq.setText(yhdj);
                    setQualifiedState(rsqQualified, yhdj, syzk);
                    break;
                case "010":
                    textHwbx.setText(yhdj);
                    setQualifiedState(hwbxQualified, yhdj, syzk);
                    break;
                case "02":
                    textZj.setText(yhdj);
                    setQualifiedState(zjQualified, yhdj, syzk);
                    break;
                case "03":
                    textBgl.setText(yhdj);
                    setQualifiedState(bglQualified, yhdj, syzk);
                    break;
                case "04":
                    textGl.setText(yhdj);
                    setQualifiedState(glQualified, yhdj, syzk);
                    break;
                case "05":
                    textBjq.setText(yhdj);
                    setQualifiedState(bjqQualified, yhdj, syzk);
                    break;
                case "08":
                    textRqb.setText(yhdj);
                    setQualifiedState(rqbQualified, yhdj, syzk);
                    break;
            }
        }else if (lb.equals("2")) {
            // Category "2" holds the connection, pipe, valve and "other" codes, again matching the
            // onClick tuples.
            switch (sbmc) {
                case "1":
                    textZjljfs.setText(yhdj);
                    setQualifiedState(zjljfsQualified, yhdj, syzk);
                    break;
                case "10":
                    textBqg.setText(yhdj);
                    setQualifiedState(bqgQualified, yhdj, syzk);
                    break;
                case "11":
                    textBhg.setText(yhdj);
                    setQualifiedState(bhgQualified, yhdj, syzk);
                    break;
                case "2":
                    textRsqljfs.setText(yhdj);
                    setQualifiedState(rsqljfsQualified, yhdj, syzk);
                    break;
                case "4":
                    textHwgx.setText(yhdj);
                    setQualifiedState(hwgxQualified, yhdj, syzk);
                    break;
                case "5":
                    textHwfm.setText(yhdj);
                    setQualifiedState(hwfmQualified, yhdj, syzk);
                    break;
                case "6":
                    textHwtyx.setText(yhdj);
                    setQualifiedState(hwtyxQualified, yhdj, syzk);
                    break;
                case "7":
                    textBqf.setText(yhdj);
                    setQualifiedState(bqfQualified, yhdj, syzk);
                    break;
                case "8":
                    textZqf.setText(yhdj);
                    setQualifiedState(zqfQualified, yhdj, syzk);
                    break;
                case "9":
                    textQdf.setText(yhdj);
                    setQualifiedState(qdfQualified, yhdj, syzk);
                    break;
                case "93":
                    textQtss.setText(yhdj);
                    setQualifiedState(qtssQualified, yhdj, syzk);
                    break;
                case "94":
                    textQtyh.setText(yhdj);
                    setQualifiedState(qtyhQualified, yhdj, syzk);
                    break;
            }
        }
    }

    /**
     * The badge is shown and selected only for a record with an empty hazard label whose usage
     * state is 正常 or 良好. Any other record hides it and clears the selection, so a later badge tap
     * starts from the unselected state.
     */
    private void setQualifiedState(TextView qualified, String yhdj, String syqk) {
        if (TextUtils.isEmpty(yhdj) && ("正常".equals(syqk) || "良好".equals(syqk))) {
            qualified.setVisibility(View.VISIBLE);
            qualified.setSelected(true);
        } else {
            qualified.setSelected(false);
            qualified.setVisibility(View.GONE);
        }
    }

    public void setClickListeners() {

        // Routing the back button through onBackPressed means the hazard result is set before
        // finishing, whichever way the user leaves.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        layoutRsq.setOnClickListener(this);
        layoutHwbx.setOnClickListener(this);
        layoutZj.setOnClickListener(this);
        layoutBgl.setOnClickListener(this);
        layoutGl.setOnClickListener(this);
        layoutZjljfs.setOnClickListener(this);
        layoutBqg.setOnClickListener(this);
        layoutBhg.setOnClickListener(this);
        layoutRsqljfs.setOnClickListener(this);
        layoutHwgx.setOnClickListener(this);
        layoutHwfm.setOnClickListener(this);
        layoutHwtyx.setOnClickListener(this);
        layoutBqf.setOnClickListener(this);
        layoutZqf.setOnClickListener(this);
        layoutQdf.setOnClickListener(this);
        layoutQtss.setOnClickListener(this);
        layoutQtyh.setOnClickListener(this);

        layoutBjq.setOnClickListener(this);
        layoutRqb.setOnClickListener(this);

        rsqQualified.setOnClickListener(this);
        hwbxQualified.setOnClickListener(this);
        zjQualified.setOnClickListener(this);
        bglQualified.setOnClickListener(this);
        glQualified.setOnClickListener(this);
        bjqQualified.setOnClickListener(this);
        rqbQualified.setOnClickListener(this);
        zjljfsQualified.setOnClickListener(this);
        bqgQualified.setOnClickListener(this);
        bhgQualified.setOnClickListener(this);
        rsqljfsQualified.setOnClickListener(this);
        hwgxQualified.setOnClickListener(this);
        hwfmQualified.setOnClickListener(this);
        hwtyxQualified.setOnClickListener(this);
        bqfQualified.setOnClickListener(this);
        zqfQualified.setOnClickListener(this);
        qdfQualified.setOnClickListener(this);
        qtssQualified.setOnClickListener(this);
        qtyhQualified.setOnClickListener(this);
    }

    /**
     * Forwards the same task number, customer name and customer code under the keys that onCreate
     * reads. It adds the item's display name as "type", the category as "lb" and the type code as
     * "lxno".
     */
    public void startEquipActivity(Class clazz, String type, String lb, String sbmc) {
        Intent intent = new Intent(this,clazz);
        intent.putExtra("rwbh",taskNo);
        intent.putExtra("custname",custName);
        intent.putExtra("custcode",custCode);
        intent.putExtra("type", type);
        intent.putExtra("lb", lb);
        intent.putExtra("lxno", sbmc);
        startActivityWithAnim(this,intent);
    }

    @Override
    public void onClick(View view) {
        // Row ids open the editor; badge ids toggle a default record. Each branch passes the same
        // name, category and code as the matching case in showEquipment, so a new item must be
        // added in both places.
        int id = view.getId();
        if (id == R.id.ll_rsq) {
            startEquipActivity(SCEquip01Activity.class,"热水器","1","01");
        } else if (id == R.id.ll_hwbx) {
            startEquipActivity(SCEquip01Activity.class,"户外表箱","1","010");
        } else if (id == R.id.ll_zj) {
            startEquipActivity(SCEquip01Activity.class,"灶具","1","02");
        } else if (id == R.id.ll_bgl) {
            startEquipActivity(SCEquip01Activity.class,"壁挂炉","1","03");
        } else if (id == R.id.ll_gl) {
            startEquipActivity(SCEquip01Activity.class,"锅炉","1","04");
        } else if (id == R.id.ll_bjq) {
            startEquipActivity(SCEquip01Activity.class,"报警器","1","05");
        } else if (id == R.id.ll_rqb) {
            startEquipActivity(SCEquip01Activity.class,"燃气表","1","08");
        } else if (id == R.id.ll_zjljfs) {
            startEquipActivity(SCEquip01Activity.class,"灶具连接方式","2","1");
        } else if (id == R.id.ll_bqg) {
            startEquipActivity(SCEquip01Activity.class,"表前管","2","10");
        } else if (id == R.id.ll_bhg) {
            startEquipActivity(SCEquip01Activity.class,"表后管","2","11");
        } else if (id == R.id.ll_rsqljfs) {
            startEquipActivity(SCEquip01Activity.class,"热水器连接方式","2","2");
        } else if (id == R.id.ll_hwgx) {
            startEquipActivity(SCEquip01Activity.class,"户外管线","2","4");
        } else if (id == R.id.ll_hwfm) {
            startEquipActivity(SCEquip01Activity.class,"户外阀门","2","5");
        } else if (id == R.id.ll_hwtyx) {
            startEquipActivity(SCEquip01Activity.class,"户外调压箱","2","6");
        } else if (id == R.id.ll_bqf) {
            startEquipActivity(SCEquip01Activity.class,"表前阀","2","7");
        } else if (id == R.id.ll_zqf) {
            startEquipActivity(SCEquip01Activity.class,"灶前阀","2","8");
        } else if (id == R.id.ll_qdf) {
            startEquipActivity(SCEquip01Activity.class,"切断阀","2","9");
        } else if (id == R.id.ll_qtss) {
            startEquipActivity(SCEquip01Activity.class,"其它设施","2","93");
        } else if (id == R.id.ll_qtyh) {
            startEquipActivity(SCEquip01Activity.class,"其它隐患","2","94");
        } else if (id == R.id.rsq_qualified) {
            // Badge taps pass the badge itself, so removeEquipment can flip its selected flag
            // after changing the database.
            removeEquipment(rsqQualified,"热水器","1","01");
        } else if (id == R.id.hwbx_qualified) {
            removeEquipment(hwbxQualified,"户外表箱","1","010");
        } else if (id == R.id.zj_qualified) {
            removeEquipment(zjQualified,"灶具","1","02");
        } else if (id == R.id.bgl_qualified) {
            removeEquipment(bglQualified,"壁挂炉","1","03");
        } else if (id == R.id.gl_qualified) {
            removeEquipment(glQualified,"锅炉","1","04");
        } else if (id == R.id.bjq_qualified) {
            removeEquipment(bjqQualified,"报警器","1","05");
        } else if (id == R.id.rqb_qualified) {
            removeEquipment(rqbQualified,"燃气表","1","08");
        } else if (id == R.id.zjljfs_qualified) {
            removeEquipment(zjljfsQualified,"灶具连接方式","2","1");
        } else if (id == R.id.bqg_qualified) {
            removeEquipment(bqgQualified,"表前管","2","10");
        } else if (id == R.id.bhg_qualified) {
            removeEquipment(bhgQualified,"表后管","2","11");
        } else if (id == R.id.rsqljfs_qualified) {
            removeEquipment(rsqljfsQualified,"热水器连接方式","2","2");
        } else if (id == R.id.hwgx_qualified) {
            removeEquipment(hwgxQualified,"户外管线","2","4");
        } else if (id == R.id.hwfm_qualified) {
            removeEquipment(hwfmQualified,"户外阀门","2","5");
        } else if (id == R.id.hwtyx_qualified) {
            removeEquipment(hwtyxQualified,"户外调压箱","2","6");
        } else if (id == R.id.bqf_qualified) {
            removeEquipment(bqfQualified,"表前阀","2","7");
        } else if (id == R.id.zqf_qualified) {
            removeEquipment(zqfQualified,"灶前阀","2","8");
        } else if (id == R.id.qdf_qualified) {
            removeEquipment(qdfQualified,"切断阀","2","9");
        } else if (id == R.id.qtss_qualified) {
            removeEquipment(qtssQualified,"其它设施","2","93");
        } else if (id == R.id.qtyh_qualified) {
            removeEquipment(qtyhQualified,"其它隐患","2","94");
        }
    }

    /**
     * sbmc is the display name stored on the record, and sblx is the type code used for matching
     * and for the key.
     */
    private void removeEquipment(TextView qualified, String sbmc, String lb, String sblx ) {
        // This is a toggle driven by the badge's selected flag. An unselected badge gets a default
        // normal record inserted and is then selected; a selected badge has every record of this
        // type code for the task and customer deleted and is then unselected. Visibility isn't
        // changed here; the next refresh decides it.
        if (!qualified.isSelected()) {
            saveCheckRecord(sbmc, lb, sblx);
            qualified.setSelected(true);
        }else {
            deleteEquipments(sblx);
            qualified.setSelected(false);
        }
    }

    /**
     * Builds a record meaning the item was checked with no problem. The usage state is 正常 and the
     * hazard label is empty, so on the next refresh setQualifiedState shows its badge as
     * qualified, and showEquipments leaves hazardLevel unchanged.
     */
    private void saveCheckRecord(String sbmc, String lb, String sblx) {
        currentEquip = new SecurityCheckEquip();
        currentEquip.setYwzydg("");
        currentEquip.setSyqk("正常");
        currentEquip.setYwgj("");
        currentEquip.setQmx("正常");
        currentEquip.setLqbw("");
        currentEquip.setYwyd("");
        currentEquip.setWajsm("");
        currentEquip.setBz("");
        currentEquip.setSfwh("是");
        currentEquip.setShbw("");
        currentEquip.setOtheryh("");
        // An empty hazard label (yfdj) is what lets this record count as qualified; any hazard
        // text here would hide the badge.
        currentEquip.setYfdj("");
        currentEquip.setRwbh(taskNo);
        currentEquip.setCustcode(custCode);
        currentEquip.setLb(lb);
        currentEquip.setSblx(sblx);
        currentEquip.setSbmc(sbmc);
        // The key is the plain concatenation of task number, customer code and type code. For
        // example, task "T1", customer "C9" and type "01" give "T1C901".
        currentEquip.setPrimKey(taskNo+custCode+sblx);
        // Only the database is changed; the screen's labels and equipList are not updated until
        // the next onResume.
        getSecurityCheckEquipDao().insert(currentEquip);
    }

    /**
     * Reuses the same task and customer query as onResume, then removes matches in memory by type
     * code.
     */
    private void deleteEquipments(String sblx) {
        QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
        equipQueryBuilder.where(
                SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(custCode)).build();
        // equipList is replaced with the records read before the deletions below, so it can still
        // hold deleted entries until onResume runs again.
        equipList = equipQueryBuilder.list();
        // 删除该设备类型的记录
        for (int j = 0; j < equipList.size();j++) {
            // The comparison is called on sblx, so records with a null type code are skipped.
            // Every match is deleted, duplicates included.
            if (sblx.equals(equipList.get(j).getSblx())) {
                getSecurityCheckEquipDao().delete(equipList.get(j));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Turns hazardLevel back into its label. For example, records labelled 三级隐患 and 一级隐患 leave
        // level 3, so the caller gets "一级隐患".
        Intent intent = new Intent();
        String yhdj;
        // Level 0 means no record carried one of the three labels. It maps to an empty string, as
        // does any value outside 0 to 3.
        switch (hazardLevel) {
            case 0:
                yhdj = "";
                break;
            case 1:
                yhdj = "三级隐患";
                break;
            case 2:
                yhdj = "二级隐患";
                break;
            case 3:
                yhdj = "一级隐患";
                break;
            default:
                yhdj = "";
                break;
        }
        intent.putExtra("yhdj",yhdj);
        // The result code is RESULT_CANCELED, so the caller has to read
        // the yhdj extra whatever the code.
        setResult(RESULT_CANCELED,intent);
        // finish is called directly rather than the superclass back handling, so the result set
        // above is the one delivered.
        finish();
    }
}
