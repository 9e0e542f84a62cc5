/*
 * Lists the meter records of one volume, filtered by reading state, and opens the record screen
 * for a tapped row. The intent's tv_tag sets both the title and the record-type filter. onResume
 * then queries CBCMes through greenDAO, using loadListByType or, once a search has arrived through
 * onNewIntent, searchAndLoad. Search terms become LIKE conditions that buildSearchConditions folds
 * into four shared WhereCondition fields, which searchAndLoad then reads, so the record type must
 * be set before those fields are built. Every query orders rows by volume order, then meter
 * sequence, then address.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.adapter.CustomerAdapter;
import com.fennefen.kfapp.api.Logger;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import my.bravito.greendao.CBCMes;
import my.bravito.greendao.CBCMesDao;

//按抄表状态显示用户列表
public class CustListActivity extends BaseActivity {


    private TextView titleText, emptyView;
    private Button leftButton, rightButton;

    /**
     * Search terms stay null until onNewIntent fills them. A non-null readSearch is what switches
     * onResume from the plain list to the search query.
     */
    private String title, custCode, custName, volumeNo, quarterNo, addr, meterNo, readSearch; //活动参数

    /**
     * Reading-state tag from the intent: 0 unread, 1 actual reading, 2 estimated, 3 other, 4
     * visited but not met. It picks the title, the record type and the shape of the query.
     */
    private int tvTag;

    private ListView listView;

    /**
     * Rows of the last query. Both click listeners index into it by list position at click time,
     * so it must match the adapter currently set on listView.
     */
    List<CBCMes> meters;
    /**
     * Record type code for the current tag. It is sent to CustCodeActivity and is embedded in
     * currentTypeCondition when a search is built.
     */
    String currecordType = ""; //当前记录类型

    /**
     * Row last tapped in the plain list. It is restored on the next load only when more than five
     * rows are shown.
     */
    private int selectedPosition = 0;


    /**
     * Volume filter AND null type AND all search terms, built by buildSearchConditions. For the
     * unread search it is ORed with type04Condition.
     */
    WhereCondition nullTypeCondition = null;

    WhereCondition type04Condition = null;

    /**
     * Volume filter AND type equal to currecordType AND search terms. It is used for every tag
     * except 0 and 3.
     */
    WhereCondition currentTypeCondition = null;

    /**
     * Volume filter AND any non-null type other than 01, 02, 11 and 04 AND search terms. It is
     * used for tag 3.
     */
    WhereCondition otherTypesCondition = null;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cust_list);

        tvTag = this.getIntent().getIntExtra("tv_tag", 0);
        volumeNo = this.getIntent().getStringExtra("volume_no");

        // This has to run before initViews, because setupTitleBar copies title into the title
        // bar.
        setTitleByType(tvTag);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first start and again whenever the screen returns, so the list is
        // re-queried from the database each time.
        if (readSearch == null) {
            loadListByType(tvTag);
        } else {
            searchAndLoad();
        }
    }

    //加载列表
    private void loadListByType(int type) {

        // A tag outside 0 to 4 leaves currecordType as it was, which is initially the empty
        // string.
        if (type == 0) {
            currecordType = ""; //未抄
        } else if (type == 1) {
            currecordType = "01"; //实抄
        } else if (type == 2) {
            currecordType = "02"; //估表
        } else if (type == 3) {
            // For tag 3, "03" is only sent on in the click intent. The query below selects by
            // exclusion instead.
            currecordType = "03"; //其他
        } else if (type == 4) {
            currecordType = "11"; //到访不遇
        }

        QueryBuilder<CBCMes> qb = getCBCMesDao().queryBuilder();

        if (type == 0) {//未抄
            // Unread means no type at all or type 04. Each OR branch repeats the volume filter so
            // that both alternatives stay inside this volume.
            qb.whereOr(
                    qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull()),
                    qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04")))
                    .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                    .build();
        } else if (type == 3) {//其他

            // Keeps every non-null type that is not 01, 02, 11 or 04.
            qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"))
                    .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                    .build();

        } else {
            // Example: tag 2 gives volumeno = volumeNo AND currecordtype = '02'.
            qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType))
                    .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                    .build();
        }
        // The build() results above are not kept. list() runs the where clauses and ordering held
        // by qb.
        meters = qb.list();

        // A null result hides the empty-state text, the same as a non-empty list does.
        if (meters != null && meters.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        CustomerAdapter adapter = new CustomerAdapter(this, meters);
        listView.setAdapter(adapter);

        // Example: with 3 rows nothing is restored; with 20 rows and selectedPosition 12, the list
        // scrolls back to row 12.
        if (meters != null && meters.size() > 5) {
            listView.setSelection(selectedPosition);  //获取焦点ListView移动到选中位置
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //抄表界面 我们可能进行了抄表操作 在返回时 要跳到我最后一次操作的位置
                 selectedPosition = position;

                 Intent intent = new Intent(CustListActivity.this, CustCodeActivity.class);
                 intent.putExtra("position", position);
                 intent.putExtra("currecordtype", currecordType);
                 intent.putExtra("volume_no", volumeNo);
                 // The customer code is taken from the tapped row of meters, which lines up with
                 // the adapter's positions.
                 intent.putExtra("cust_code", meters.get(position).getCustcode());
                 startActivityWithAnim(CustListActivity.this, intent);//跳入CustCode页面
            }
        });

    }

    //根据输入查询加载列表
    private void searchAndLoad() {

        // Uses the same tag-to-type mapping as loadListByType. It has to run before
        // buildSearchConditions, because currentTypeCondition captures currecordType when it is
        // built.
        if (tvTag == 0) {
            currecordType = ""; //未抄
        } else if (tvTag == 1) {
            currecordType = "01"; //实抄
        } else if (tvTag == 2) {
            currecordType = "02"; //估表
        } else if (tvTag == 3) {
            currecordType = "03"; //其他
        } else if (tvTag == 4) {
            currecordType = "11"; //到访不遇
        }

        WhereCondition custCodeCondition = null;
        WhereCondition custNameCondition = null;
        WhereCondition quarterNoCondition = null;
        WhereCondition addCondition = null;
        WhereCondition meterNoCondition = null;

        // Each non-empty term becomes a substring match; for example, custCode "12" matches
        // "A120". Null or empty terms add no condition.
        if (!TextUtils.isEmpty(custCode)) {
            custCodeCondition = CBCMesDao.Properties.Custcode.like("%" + custCode + "%");
        }

        if (!TextUtils.isEmpty(custName)) {
            custNameCondition = CBCMesDao.Properties.Custname.like("%" + custName + "%");
        }

        if (!TextUtils.isEmpty(quarterNo)) {
            quarterNoCondition = CBCMesDao.Properties.Quarterno.like("%" + quarterNo + "%");
        }

        if (!TextUtils.isEmpty(addr)) {
            addCondition = CBCMesDao.Properties.Addr.like("%" + addr + "%");
        }

        if (!TextUtils.isEmpty(meterNo)) {
            meterNoCondition = CBCMesDao.Properties.Meterno.like("%" + meterNo + "%");
        }


        QueryBuilder<CBCMes> qb = getCBCMesDao().queryBuilder();

        //调用方法处理构建查询条件
        buildSearchConditions(custCodeCondition, custNameCondition, quarterNoCondition, addCondition, meterNoCondition, qb);

        // With readSearch set, the unread search ORs the two prebuilt conditions, so each
        // alternative carries the volume filter and the search terms.
        if (tvTag == 0) {//未抄
            if (readSearch != null) {
                qb.whereOr(nullTypeCondition, type04Condition)
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            } else {
                // Without readSearch, this runs the same query as loadListByType and the search
                // terms play no part.
                qb.whereOr(
                        qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull()),
                        qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04")))
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            }
        } else if (tvTag == 3) {//其他
            if (readSearch != null) {
                // Tag 3 uses the exclusion-based condition built with the search terms.
                qb.where(otherTypesCondition)
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();

            } else {
                qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                        CBCMesDao.Properties.Currecordtype.isNotNull(),
                        CBCMesDao.Properties.Currecordtype.notEq("01"),
                        CBCMesDao.Properties.Currecordtype.notEq("02"),
                        CBCMesDao.Properties.Currecordtype.notEq("11"),
                        CBCMesDao.Properties.Currecordtype.notEq("04"))
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            }

        } else {
            if (readSearch != null) {
                // Tags 1, 2 and 4 use the condition built from currecordType.
                qb.where(currentTypeCondition)
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            } else {
                qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType))
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            }
        }

        meters = qb.list();

        if (meters != null && meters.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        CustomerAdapter adapter = new CustomerAdapter(this, meters);
        listView.setAdapter(adapter);
        // This listener sends readSearch and the search terms on to CustCodeActivity, under the
        // same keys that onNewIntent reads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(CustListActivity.this, CustCodeActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("currecordtype", currecordType);
                intent.putExtra("volume_no", volumeNo);
                intent.putExtra("cust_code", meters.get(position).getCustcode());
                intent.putExtra("ReadSearch", readSearch);

                intent.putExtra("custcode", custCode);
                intent.putExtra("custname", custName);
                intent.putExtra("quarterno", quarterNo);
                intent.putExtra("add", addr);
                intent.putExtra("biaobh", meterNo);

                startActivityWithAnim(CustListActivity.this, intent);

            }
        });

    }

    /**
     * Sets the title for each tag. Any other value leaves title unchanged, and setupTitleBar
     * copies whatever it holds.
     */
    private void setTitleByType(int type) {

        if (type == 0) {
            title = "未抄";
        } else if (type == 1) {
            title = "实抄";
        } else if (type == 2) {
            title = "估表";
        } else if (type == 3) {
            title = "其他";
        } else if (type == 4) {
            title = "到访不遇";
        }
    }

    /**
     * Needs setContentView to have run, since it looks up views by id. It fills the title bar and
     * wires both buttons.
     */
    public void initViews() {

        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        listView = (ListView) findViewById(R.id.lv_cust);

        setupTitleBar();
        bindClickListeners();
    }

    public void setupTitleBar() {
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);

        rightButton.setVisibility(View.VISIBLE);
        titleText.setText(title);

        rightButton.setText("查询");
    }

    public void bindClickListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button sends title, tag and volume to ReadSearchActivity. onNewIntent
                // reads tv_tag and volume_no back under these same keys.
                Intent intent = new Intent(CustListActivity.this, ReadSearchActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("tv_tag", tvTag);
                intent.putExtra("volume_no", volumeNo);
                startActivityWithAnim(CustListActivity.this, intent);
            }
        });

    }


    //接收查询条件
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);

        // A non-null value makes the onResume that follows onNewIntent call searchAndLoad.
        readSearch = this.getIntent().getStringExtra("ReadSearch");  //用来判断列表展示


        custCode = this.getIntent().getStringExtra("custcode");
        custName = this.getIntent().getStringExtra("custname");

        quarterNo = this.getIntent().getStringExtra("quarterno");
        addr = this.getIntent().getStringExtra("add");
        meterNo = this.getIntent().getStringExtra("biaobh");

        // Tag and volume are read again here, so an incoming intent can change them. A missing
        // tv_tag falls back to 0.
        tvTag = this.getIntent().getIntExtra("tv_tag", 0);
        volumeNo = this.getIntent().getStringExtra("volume_no");


        Logger.info("custcode:" + custCode
                + ",custname:" + custName
                + ",quarterno:" + quarterNo
                + ",add:" + addr
                + ",biaobh:" + meterNo);

    }

    //按已填写的条件个数组合查询条件
    private void buildSearchConditions(WhereCondition custCodeCondition, WhereCondition custNameCondition, WhereCondition quarterNoCondition, WhereCondition addCondition, WhereCondition meterNoCondition, QueryBuilder qb) {

        // Collects the filled-in terms in a fixed order (code, name, quarter, address, meter) and
        // picks the branch by their count.
        List<WhereCondition> conditions = new ArrayList<>();
        if (custCodeCondition != null) {
            conditions.add(custCodeCondition);
        }
        if (custNameCondition != null) {
            conditions.add(custNameCondition);
        }
        if (quarterNoCondition != null) {
            conditions.add(quarterNoCondition);
        }
        if (addCondition != null) {
            conditions.add(addCondition);
        }
        if (meterNoCondition != null) {
            conditions.add(meterNoCondition);
        }

        // Example: with custCode "12" and addr "Road", the size-2 branch builds nullTypeCondition
        // as volumeno = volumeNo AND currecordtype IS NULL AND custcode LIKE '%12%' AND addr LIKE
        // '%Road%'.
        if (conditions.size() == 1) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0));
            type04Condition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType), conditions.get(0));
            otherTypesCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"),
                    conditions.get(0));
        } else if (conditions.size() == 2) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1));
            type04Condition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType), conditions.get(0), conditions.get(1));
            otherTypesCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"),
                    conditions.get(0),
                    conditions.get(1));
        } else if (conditions.size() == 3) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2));
            type04Condition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType), conditions.get(0), conditions.get(1), conditions.get(2));
            otherTypesCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
        } else if (conditions.size() == 4) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            type04Condition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            otherTypesCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
        } else if (conditions.size() == 5) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            type04Condition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currecordType), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            otherTypesCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                    CBCMesDao.Properties.Currecordtype.isNotNull(),
                    CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"),
                    CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
        }
    }
}
