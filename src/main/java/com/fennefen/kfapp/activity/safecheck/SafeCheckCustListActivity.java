/*
 * Shows the safety-check customers of one task for one result tab, with optional filters that come
 * back from the search screen. onCreate reads the tab and task code from the launching intent.
 * When the search screen starts this activity again, onNewIntent replaces them along with the four
 * filter strings. onResume always reloads through loadList: it turns non-empty filters into LIKE
 * conditions, lets applyFilters prebuild one combined condition per tab, picks the one for the
 * current tab, queries SecurityCheckInfo and hands the rows to setupRecycler. The tabs split rows
 * by Dotype: null for tab 0, "00" for tab 1, "04" for tab 4 and any other non-null value for tab
 * 3, matching the titles from statusText.
 */
package com.fennefen.kfapp.activity.safecheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.SecurityCheckInfoAdapter;
import com.fennefen.kfapp.api.Logger;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import my.bravito.greendao.SecurityCheckInfo;
import my.bravito.greendao.SecurityCheckInfoDao;

public class SafeCheckCustListActivity extends BaseActivity {
    /**
     * Kept so setupRecycler can detach the previous load's listener before adding a new one.
     */
    private OnItemClickListener itemClickListener;
    private TextView titleText;
    private Button leftButton;
    private TextView emptyText;
    private Button searchButton;
    private RecyclerView recyclerView;
    private String taskCode;//任务编号
    private List<SecurityCheckInfo> custList;
    /**
     * Tab number. statusText and loadList handle only 0, 1, 3 and 4, and neither has a case for 2.
     */
    private int tabTag;
    /**
     * Set only in onNewIntent. When it is non-null, loadList uses the prebuilt filtered conditions
     * instead of the plain status test.
     */
    private String readSearch;
    /**
     * Filter strings from the search screen. Each is matched as a substring, and a null or empty
     * one is ignored.
     */
    private String custCodeFilter;
    private String custNameFilter;
    private String quarterFilter;
    private String addrFilter;
    /**
     * Row last tapped, brought back into view by setupRecycler after returning.
     */
    private int selectedPosition = 0;

    /**
     * One condition per tab, combining task code, status test and filters. applyFilters writes
     * them, and loadList reads them only when readSearch is set. When no filter is non-empty they
     * keep their earlier value, which is null at first.
     */
    private WhereCondition allCondition = null;
    private WhereCondition passedCondition = null;
    private WhereCondition otherCondition = null;
    private WhereCondition notMetCondition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_cust_list);
        // The tab is read under the key tag here, but onNewIntent reads it under tv_tag.
        tabTag = getIntent().getIntExtra("tag",0);
        taskCode = getIntent().getStringExtra("rwbh");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made on the detail screen and filters from
        // onNewIntent show up; Android calls onNewIntent before onResume.
        loadList(tabTag);
    }

    private void loadList(int tag){
        WhereCondition conditionCustCode = null;
        WhereCondition conditionCustName = null;
        WhereCondition conditionQuarterNo = null;
        WhereCondition conditionAdd = null;

            if (!TextUtils.isEmpty(custCodeFilter)) {
                // For example, a filter of 12 becomes %12% and matches any customer code
                // containing 12.
                conditionCustCode = SecurityCheckInfoDao.Properties.Custcode.like("%" + custCodeFilter + "%");
            }
            if (!TextUtils.isEmpty(custNameFilter)) {
                conditionCustName = SecurityCheckInfoDao.Properties.Custname.like("%" + custNameFilter + "%");
            }
            if (!TextUtils.isEmpty(quarterFilter)) {
                conditionQuarterNo = SecurityCheckInfoDao.Properties.Quarterno.like("%" + quarterFilter + "%");
            }
            if (!TextUtils.isEmpty(addrFilter)) {
                conditionAdd = SecurityCheckInfoDao.Properties.Addr.like("%" + addrFilter + "%");
            }
            QueryBuilder<SecurityCheckInfo> queryBuilder = getSecurityCheckInfoDao().queryBuilder();
            // Must run before the tab branches below, since it refreshes the four condition fields
            // those branches read when readSearch is set.
            applyFilters(conditionCustCode,  conditionCustName,  conditionQuarterNo,  conditionAdd, queryBuilder);
            // Without a search, the same status test is used without filters. For example, tab 1
            // keeps rows of this task whose Dotype is 00.
            if(tag == 0){
                if(readSearch != null){
                    queryBuilder.where(allCondition).build();
                }else{
                    queryBuilder.where(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNull()).build();
                }
            }else if (tag == 1){
                if(readSearch != null){
                    queryBuilder.where(passedCondition).build();
                }else{
                    queryBuilder.where(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("00")).build();
                }
            }else if (tag == 3){
                if(readSearch != null){
                    queryBuilder.where(otherCondition).build();
                }else{
                    // Null Dotype rows belong to tab 0 and rows with 00 or 04 belong to tabs 1 and
                    // 4, so this tab collects every other status of the task.
                    queryBuilder.where(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNotNull(),
                            SecurityCheckInfoDao.Properties.Dotype.notEq("00"),SecurityCheckInfoDao.Properties.Dotype.notEq("04")).build();
                }
            }else if (tag == 4){
                if(readSearch != null){
                    queryBuilder.where(notMetCondition).build();
                }else{
                    queryBuilder.where(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("04")).build();
                }
            }
            // For a tag other than 0, 1, 3 or 4, no condition is added before the query runs.
            custList = queryBuilder.list();
            setupRecycler();
       

    }

    //按非空的筛选条件组合各状态的查询条件
    private void applyFilters(WhereCondition conditionCustCode, WhereCondition conditionCustName, WhereCondition conditionQuarterNo,
                              WhereCondition conditionAdd, QueryBuilder<SecurityCheckInfo> queryBuilder){
        // Filters are gathered in a fixed order: code, name, quarter, address. For example, a name
        // and an address give the list [name, addr].
        List<WhereCondition> whereConditions = new ArrayList<>();
        if(conditionCustCode != null){
            whereConditions.add(conditionCustCode);
        }
        if(conditionCustName != null){
            whereConditions.add(conditionCustName);
        }
        if(conditionQuarterNo != null){
            whereConditions.add(conditionQuarterNo);
        }
        if(conditionAdd != null){
            whereConditions.add(conditionAdd);
        }
        // Each branch ANDs the task code, the tab's status test and all gathered filters, once for
        // each of the four tabs. With no filters no branch runs, and the four fields keep their
        // previous values.
        if(whereConditions.size() == 1){
            allCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNull(),whereConditions.get(0));
            passedCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("00"),whereConditions.get(0));
            otherCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNotNull(),
                    SecurityCheckInfoDao.Properties.Dotype.notEq("00"),SecurityCheckInfoDao.Properties.Dotype.notEq("04"),whereConditions.get(0));
            notMetCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("04"),whereConditions.get(0));
        }else if(whereConditions.size() == 2){
            allCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNull(),whereConditions.get(0),whereConditions.get(1));
            passedCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("00"),whereConditions.get(0),whereConditions.get(1));
            otherCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNotNull(),
                    SecurityCheckInfoDao.Properties.Dotype.notEq("00"),SecurityCheckInfoDao.Properties.Dotype.notEq("04"),whereConditions.get(0),whereConditions.get(1));
            notMetCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("04"),whereConditions.get(0),whereConditions.get(1));
        }else if(whereConditions.size() == 3){
            allCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNull(),whereConditions.get(0),whereConditions.get(1),whereConditions.get(2));
            passedCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("00"),whereConditions.get(0),whereConditions.get(1),whereConditions.get(2));
            otherCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNotNull(),
                    SecurityCheckInfoDao.Properties.Dotype.notEq("00"),SecurityCheckInfoDao.Properties.Dotype.notEq("04"),
                    whereConditions.get(0),whereConditions.get(1),whereConditions.get(2));
            notMetCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("04")
                    ,whereConditions.get(0),whereConditions.get(1),whereConditions.get(2));
        }else if(whereConditions.size() == 4){
            allCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNull(),
                    whereConditions.get(0),whereConditions.get(1),whereConditions.get(2),whereConditions.get(3));

            passedCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("00"),
                    whereConditions.get(0),whereConditions.get(1),whereConditions.get(2),whereConditions.get(3));

            otherCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.isNotNull(),
                    SecurityCheckInfoDao.Properties.Dotype.notEq("00"),SecurityCheckInfoDao.Properties.Dotype.notEq("04"),
                    whereConditions.get(0),whereConditions.get(1),whereConditions.get(2),whereConditions.get(3));

            notMetCondition = queryBuilder.and(SecurityCheckInfoDao.Properties.Rwbh.eq(taskCode),SecurityCheckInfoDao.Properties.Dotype.eq("04")
                    ,whereConditions.get(0),whereConditions.get(1),whereConditions.get(2),whereConditions.get(3));
        }

    }


    public void initViews(){
        leftButton = (Button) findViewById(R.id.bar_button_left);
        searchButton = (Button) findViewById(R.id.bar_button_right_2);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        emptyText = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.rv_cust_list);
        setupBar();
        // Runs before any load, while custList is still null; the real rows arrive from onResume.
        setupRecycler();
        bindListeners();
    }

    public void setupBar(){
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText("查询");
        titleText.setText(statusText(tabTag));
    }

    private void setupRecycler(){
        // A null list, as on the first call from initViews before any load, hides the hint.
        // Only a loaded empty list shows it.
        if (custList!=null&&custList.size()<=0){
            emptyText.setVisibility(View.VISIBLE);
        }else {
            emptyText.setVisibility(View.GONE);
        }
        // The layout manager and adapter are attached again on every load; the touch listener replaces the previous one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built from the current rows on each call.
        SecurityCheckInfoAdapter adapter = new SecurityCheckInfoAdapter(R.layout.item_safe_check_cust,custList);

        // Only one click listener at a time: a refresh would otherwise stack another one.

        if (itemClickListener != null) {

            recyclerView.removeOnItemTouchListener(itemClickListener);

        }

        // The new listener is stored so the next call can remove it.
        recyclerView.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                selectedPosition = position;
                Intent intent = new Intent(SafeCheckCustListActivity.this,SafeCheckCustCodeActivity.class);
                // Sends the tapped row's task and customer code, plus the tab, the position and
                // every current filter value, to SafeCheckCustCodeActivity.
                intent.putExtra("rwbh",custList.get(position).getRwbh());
                intent.putExtra("cust_code",custList.get(position).getCustcode());
                intent.putExtra("tag",tabTag);
                intent.putExtra("position",position);
                intent.putExtra("ReadSearch",readSearch);
                intent.putExtra("custcode",custCodeFilter);
                intent.putExtra("custname",custNameFilter);
                intent.putExtra("quarterno",quarterFilter);
                intent.putExtra("add",addrFilter);

                startActivityWithAnim(SafeCheckCustListActivity.this,intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Only lists longer than five rows scroll back. For example, with 20 rows and row 12 last
        // tapped, row 12 is scrolled into view.
        if (custList!=null&&custList.size()>5){
            recyclerView.scrollToPosition(selectedPosition);
        }

    }

    public void bindListeners(){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tab title, tab number and task code. onNewIntent reads results back
                // under the keys ReadSearch, custcode, custname, quarterno, add, tv_tag and rwbh.
                Intent intent = new Intent(SafeCheckCustListActivity.this,SafeCheckSearchActivity.class);
                intent.putExtra("title",statusText(tabTag));
                intent.putExtra("tv_tag",tabTag);
                intent.putExtra("rwbh",taskCode);
                startActivityWithAnim(SafeCheckCustListActivity.this,intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so the reads below see its extras.
        setIntent(intent);
        // Every field is overwritten, so a key missing from the new intent sets that filter to
        // null, or the tab to 0.
        readSearch = getIntent().getStringExtra("ReadSearch");
        custCodeFilter = getIntent().getStringExtra("custcode");
        custNameFilter = getIntent().getStringExtra("custname");
        quarterFilter = getIntent().getStringExtra("quarterno");
        addrFilter = getIntent().getStringExtra("add");
        tabTag = getIntent().getIntExtra("tv_tag",0);
        taskCode = getIntent().getStringExtra("rwbh");
        Logger.info("custcode:"+custCodeFilter+",custname:"+custNameFilter+",quarterno:"+quarterFilter+",add:"+addrFilter);
    }

    /**
     * Maps a tab number to its title. Any other number gives an empty string.
     */
    private String statusText(int status){
        String states = "";
        switch (status){
            case 0:
                states = "未检";
                break;
            case 1:
                states = "合格";
                break;
            case 3:
                states = "其他";
                break;
            case 4:
                states = "到访不遇";
                break;
            default:
                break;
        }
        return states;
    }
}
