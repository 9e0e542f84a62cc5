/*
 * Shows an order summary split into three tabs, each filled by its own presenter request, and lets
 * the user sort or filter the orders of the visible tab. loadOrders sends three requests,
 * onDataLoaded stores each reply as a source list and a shown list, and refreshTabs rebuilds all
 * three tab fragments from the shown lists and tabCounts. The time, type and area headers re-sort
 * the current tab's source list. The filter header opens a popup whose dates, district, street,
 * quarters and order types go into filterCondition, and filterOrders matches orders against it.
 * District and street choices come from the area list loaded in onAreaLoaded and are offered
 * through showAreaDialog, after which updateQuarterFlowLayout offers the quarters of the chosen
 * street.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.common.UiConstants;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.FilterConditionBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.ui.adapter.AreaAdapter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.dialog.BaseNiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceViewHolder;
import com.fennefen.manager.wigdet.dialog.ViewConvertListener;
import com.fennefen.manager.wigdet.tablayout.TabEntity;
import com.fennefen.manager.wigdet.tablayout.TabLayout;
import com.fennefen.manager.wigdet.tablayout.TabListeners;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * 订单总表
 */
public class OrderSumActivity extends BaseActivity implements OrderListContract.View2 {

    /**
     * Header labels: a tapped header's label is given one color and the other labels another, and
     * the filter popup's dismiss listener sets all four back to the second color.
     */
    @BindView(R.id.area_menu_tv)
    TextView areaMenuTv;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.type_menu_tv)
    TextView typeMenuTv;
    @BindView(R.id.time_menu_tv)
    TextView timeMenuTv;
    @BindView(R.id.filter_menu_tv)
    TextView filterMenuTv;
    /**
     * Holds the header row; initView hides it, toggleFilterMenu shows or hides it, and the filter
     * popup is anchored just below it.
     */
    @BindView(R.id.menu_frame)
    FrameLayout menuFrame;

    /**
     * Last header tapped: 0 sorts by time, 1 by type, 2 by area, and 3 opens the filter popup;
     * showMenu branches on this value.
     */
    private int selectedMenu;
    private PopupWindow popupWindow;
    private TagFlowLayout areaFlowLayout;
    /**
     * Set from the flow layout's whole selected set in onSelected, and read by the tag click
     * listener to warn when the limit is reached.
     */
    private Set<Integer> selectedTypePositions; //代办类型选中的tag
    private Set<Integer> selectedQuarterPositions;//片区类型选中的tag
    /**
     * Names of the selected type tags, in the set's iteration order; the sure button copies them
     * into filterCondition only when this array is not null.
     */
    private String[] selectedOrderTypes; //代办类型（改装或换表等）
    private String[] selectedQuarterNos;//片区
    /**
     * Badge text for each tab, indexed like the tabs; it is set from the server's list count on
     * load and from the filtered size in applyFilter, while sorting leaves it unchanged.
     */
    String tabCounts[] = new String[3];
    // 筛选条件
    private FilterConditionBean filterCondition;
    /**
     * Reassigned each time a filter popup is built, so the dialog and quarter callbacks always
     * work on the newest popup's fields.
     */
    private TextView districtTv;
    private TextView streetTv;
    /**
     * Set by onAreaLoaded; the street dialog and the quarter layout scan it for entries that match
     * the chosen district and street.
     */
    private List<AreaBean> areaList;


    // 各tab的原始订单列表
    private LinkedList<OrderItemBean> sourceOrdersTab0 = new LinkedList<>();
    /**
     * Tab indices map to request task types: tab 0 to "1", tab 1 to "2" and tab 2 to "3";
     * onDataLoaded fills these lists, and the filters and sorts read from them.
     */
    private LinkedList<OrderItemBean> sourceOrdersTab2 = new LinkedList<>();
    private LinkedList<OrderItemBean> sourceOrdersTab1 = new LinkedList<>();
    // 各tab当前展示的订单列表
    private LinkedList<OrderItemBean> shownOrdersTab0 = new LinkedList<>();
    /**
     * A shown list starts as the same object as its source list; a sort or filter later replaces
     * it with that operation's result, which is built from the source.
     */
    private LinkedList<OrderItemBean> shownOrdersTab2 = new LinkedList<>();
    private LinkedList<OrderItemBean> shownOrdersTab1 = new LinkedList<>();

    /**
     * Changed only by the tab click listener set in loadOrders; it picks the tab that applyFilter
     * and the sort headers work on and the tab that refreshTabs reselects after rebuilding.
     */
    private int currentTab = 0; // 当前tab页
    /**
     * Reset in loadOrders; onResult and onDataLoaded both increase it, and each closes the loading
     * dialog once it reaches three.
     */
    private int loadedCount = 0; // 已返回的请求数(3个请求都返回后,统一取消loading)

    @Inject
    OrderPresenter presenter;

    /**
     * Request code passed to startActivityForResult when the create-order screen is opened.
     */
    private int requestCode = 0x110;
    /**
     * Tracks menuFrame's visibility for toggleFilterMenu; calling hideMenu on its own does not
     * change this flag.
     */
    private boolean menuVisible = false; // 筛选菜单显示/隐藏
    private String[] typeNames = {"点火", "维修", "投诉", "抢险", "报装", "换表", "改装", "服务", "增值业务", "部门协调"};
    /**
     * Selection limit shared by the type and quarter tag layouts; typeNames has ten entries, so
     * every type can be selected at the same time.
     */
    private int maxSelectCount = 10;
    /**
     * Created along with the activity; its date and time fields set the starting values of both
     * pickers and are not changed here.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Mode that makes showAreaDialog write the chosen item to the street field; any other mode,
     * such as the 0 used by onAreaLoaded, writes it to the district field.
     */
    private int streetDialogMode = 1; // 街道对话框type
    /**
     * Format of both the picker output and the appointment times compared during filtering and
     * time sorting; parse with a ParsePosition returns null instead of throwing when the text does
     * not match.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sum);
        // Injection must run before initData because loadOrders calls the presenter, and binding
        // must run before initView because hideMenu uses menuFrame.
        createComponent(this).inject(this);//inject
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binds a second time after onCreate has bound, then starts the screen with the header row
        // hidden.
        ButterKnife.bind(this);
        hideMenu();
    }

    @Override
    protected void initData() {
        // 加载订单数据
        loadOrders();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads all three tabs whenever the activity returns from being stopped, for example
        // after the search or create screen.
        loadOrders();
    }


    //获取订单数据
    private void loadOrders() {
        // 加载订单数据
        loadedCount = 0;
        // The counter is zeroed before the dialog appears, so only the three replies of this round
        // decide when the dialog closes.
        showLoadingDialog();
        // Each call sends its own request, and its reply comes back through onDataLoaded tagged
        // with the same task type string.
        requestOrders("1");
        requestOrders("2");
        requestOrders("3");
        // 记录当前选中的tab
        mTabLayout.setOnTabClickListener(new TabListeners.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // This listener is the only place currentTab changes; it is set again on each
                // reload, replacing the earlier one.
                currentTab = position;
            }
        });
    }

    // 按任务类型请求订单
    private void requestOrders(final String taskType) {
        // Builds the request map; the user name and org code are read from stored preferences.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", PrefsHelper.getInstance(this).getString("realName"));
        params.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
        // Dates are sent as days only, unlike the minute-precision format used for local
        // filtering.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        if ("1".equals(taskType)) {
            // Task "1" asks for orders appointed up to the day after the current date, with no
            // lower bound.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, 1);
            params.put("appointDateEnd", mFormat.format(cal.getTime()));
            params.put("appointDateBegin", "");
            params.put("taskType", taskType);
        } else if ("2".equals(taskType)) {
            // Task "2" sends server task type "1" with both date bounds empty, so it differs from
            // the first request only in its date window; the presenter still receives "2" so the
            // reply reaches tab 1.
            params.put("appointDateEnd", "");
            params.put("appointDateBegin", "");
            params.put("taskType", "1");
        } else if ("3".equals(taskType)) {
            // Task "3" asks for orders appointed from the current date onward, with no upper
            // bound.
            String startTime = mFormat.format(new Date());
            params.put("appointDateEnd", "");
            params.put("appointDateBegin", startTime);
            params.put("taskType", taskType);
        }

        //默认值
        params.put("paperTypeName", "");
        // Area and type filters are always sent blank; filtering on them is done locally in
        // filterOrders.
        params.put("districtNo", "");
        params.put("streetNo", "");
        params.put("quarterNo", "");
        params.put("envir", "1");

        // onDataLoaded later matches on this taskType argument, not on the value stored in params.
        presenter.loadOrderItems(params, taskType);
    }

    /**
     * 筛选结果应用，[仅更新当前Tab的订单及数量UI]
     */
    private void applyFilter(FilterConditionBean filterCondition) {
        // Only the visible tab is filtered, and always from its full source list, so filters do
        // not stack; the other tabs keep their shown lists and counts.
        if (currentTab == 0) {
            shownOrdersTab0 = filterOrders(sourceOrdersTab0, filterCondition);
            // The badge becomes the filtered size: a source of 12 orders with 5 matches shows 5.
            tabCounts[0] = shownOrdersTab0 == null ? "0" : shownOrdersTab0.size() + "";
        } else if (1 == currentTab) {
            shownOrdersTab1 = filterOrders(sourceOrdersTab1, filterCondition);
            tabCounts[1] = shownOrdersTab1 == null ? "0" : shownOrdersTab1.size() + "";
        } else {
            shownOrdersTab2 = filterOrders(sourceOrdersTab2, filterCondition);
            tabCounts[2] = shownOrdersTab2 == null ? "0" : shownOrdersTab2.size() + "";
        }
        refreshTabs();
    }

    /**
     * 根据设置的筛选条件，从源订单中筛选出符合条件的订单
     *
     * @param srcList         源订单
     * @param filterCondition 筛选条件
     * @return targetList 目标订单
     */
    private LinkedList<OrderItemBean> filterOrders(LinkedList<OrderItemBean> srcList, FilterConditionBean filterCondition) {
        List<String> orderTypes = filterCondition.getOrderType();
        List<String> quarterNos = filterCondition.getQuarterNos();
        String appointDateEnd = filterCondition.getAppointDateEnd();
        String appointDateBegin = filterCondition.getAppointDateBegin();
        String districtNo = filterCondition.getDistrictNo();
        String streetNo = filterCondition.getStreetNo();

        // Each parse needs its own ParsePosition because a successful parse moves the index
        // forward, and reusing one would start the next parse in the middle of the string.
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        Date beginDate = dateTimeFormat.parse(appointDateBegin, pos);
        Date endDate = dateTimeFormat.parse(appointDateEnd, pos2);
        if (beginDate == null) {
            // A blank or unparsable begin falls back to a fixed early start-of-day moment; pos can
            // be reused here because a failed parse leaves its index at zero.
            beginDate = dateTimeFormat.parse("1970-01-01 00:00", pos);
        }
        LinkedList<OrderItemBean> targetList = new LinkedList<>();

        for (OrderItemBean orderItemBean : srcList) {
            // A blank street or district and a null or empty quarter or type list each mean no
            // restriction on that field. The type matches when paperTypeName starts with a
            // selected type name.
            if ((!TextUtils.isEmpty(streetNo) && !orderItemBean.getCustStreet().equals(streetNo)) ||
                    (!TextUtils.isEmpty(districtNo) && !orderItemBean.getCustVillage().equals(districtNo)) ||
                    (null != quarterNos && quarterNos.size() != 0 && !quarterNos.contains(orderItemBean.getCustArea())) ||
                    (null != orderTypes && orderTypes.size() != 0 && !matchesOrderType(orderTypes, orderItemBean.getPaperTypeName()))) {
                continue;
            }

            String recieveAppointmentTime = orderItemBean.getRecieveAppointmentTime();
            // Each order gets a fresh ParsePosition for the same reason as the bounds.
            ParsePosition pos3 = new ParsePosition(0);
            Date appointTime = dateTimeFormat.parse(recieveAppointmentTime, pos3);
            if (appointTime == null) {// 无预约时间时使用默认时间
                // This fallback is on the same day as the begin fallback but at 23:59, so with no
                // begin set an undated order still passes the strict after() test, while any later
                // begin excludes it.
                appointTime = dateTimeFormat.parse("1970-01-01 23:59", pos3);
            }
            // A blank end means no upper bound; both bounds are exclusive, so an order timed at
            // exactly the begin or end minute is dropped.
            if (endDate == null) {
                if (appointTime.after(beginDate)) {
                    targetList.add(orderItemBean);
                }
            } else {
                if (appointTime.after(beginDate) && appointTime.before(endDate)) {
                    targetList.add(orderItemBean);
                }
            }
        }
        return targetList;
    }

    /**
     * Returns true at the first selected type that is a prefix of paperTypeName, so a selected
     * name matches both itself and any longer name that starts with it; an empty list returns
     * false, which is why the caller checks the size first.
     */
    private static boolean matchesOrderType(List<String> orderTypes, String paperTypeName) {
        for (String type : orderTypes) {
            if (paperTypeName.startsWith(type)) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.search_image, R.id.filter_image, R.id.left_back_image, R.id.create_order_image,
            R.id.are_menu_linear, R.id.filter_menu_linear, R.id.type_menu_linear, R.id.time_menu_linear
                })
    public void onClick(View v) {
        // Header clicks set selectedMenu and pass it to showMenu; the filter image only toggles
        // the header row.
        switch (v.getId()) {
            case R.id.left_back_image:
                finish();
                break;
            case R.id.search_image:
                startActivity(new Intent(OrderSumActivity.this, OrderSearchActivity.class));
                break;
            case R.id.create_order_image: // 创建工单
                // The create screen is started for a result, and onRestart reloads the orders when
                // this screen comes back.
                startActivityForResult(new Intent(this, CreateOrderActivity.class), requestCode);
                break;
            case R.id.filter_image: // 筛选
                toggleFilterMenu();
                break;
            case R.id.filter_menu_linear: // 筛选
                filterMenuTv.setTextColor(Color.parseColor("#39ac69"));
                areaMenuTv.setTextColor(Color.parseColor("#5a5959"));
                typeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                timeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                selectedMenu = 3;
                showMenu(selectedMenu);
                break;
            case R.id.are_menu_linear: // 片区
                areaMenuTv.setTextColor(Color.parseColor("#39ac69"));
                typeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                timeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                selectedMenu = 2;
                showMenu(selectedMenu);
                break;

            case R.id.type_menu_linear: // 类型
                typeMenuTv.setTextColor(Color.parseColor("#39ac69"));
                timeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                areaMenuTv.setTextColor(Color.parseColor("#5a5959"));
                selectedMenu = 1;
                showMenu(selectedMenu);
                break;

            case R.id.time_menu_linear: // 时间
                timeMenuTv.setTextColor(Color.parseColor("#39ac69"));
                typeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                areaMenuTv.setTextColor(Color.parseColor("#5a5959"));
                selectedMenu = 0;
                showMenu(selectedMenu);
                break;

            default:
                break;
        }
    }

    /**
     * Values 0 to 2 re-sort the current tab at once; any other value builds a new filter popup
     * each time, so its views and listeners are always fresh.
     */
    private void showMenu(final int selectedMenu) {
        if (selectedMenu == 0) { // 头部“按时间”选中
            sortByTime(currentTab);
        } else if (selectedMenu == 1) { // 头部“按类型”选中
            sortByType(currentTab);
        } else if (selectedMenu == 2) { // 头部“按片区”选中
            sortByArea(currentTab);
        } else {
            // 头部“筛选”弹窗
            View popView = View.inflate(this, R.layout.filter_multi_condition, null);
            final TextView startTimeTv = popView.findViewById(R.id.order_start_time);
            final TextView endTimeTv = popView.findViewById(R.id.order_abort_time);

            startTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker chain writes "yyyy-MM-dd HH:mm" text into the field, the same
                    // format that filterOrders parses.
                    showDatePicker(OrderSumActivity.this, startTimeTv, calendar);
                }
            });

            endTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(OrderSumActivity.this, endTimeTv, calendar);
                }
            });
            // 订单类型
            final TagFlowLayout typeFlowLayout = (TagFlowLayout) popView.findViewById(R.id.flowlayout);
            setupTypeFlowLayout(typeFlowLayout);

            districtTv = popView.findViewById(R.id.filter_district);
            streetTv = popView.findViewById(R.id.filter_street);
            areaFlowLayout = popView.findViewById(R.id.filter_area_flowlayout);
            // 片区
            districtTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The district list is fetched on every tap; onAreaLoaded closes the loading
                    // dialog and opens the district dialog.
                    showLoadingDialog();
                    presenter.loadAreas(PrefsHelper.getInstance(OrderSumActivity.this).getString("orgCode"));
                }
            });
            streetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String districtSelected = districtTv.getText().toString();
                    if (TextUtils.isEmpty(districtSelected)) {
                        ToastUtil.getInstance().showToast("请选择行政区。");
                        return;
                    }
                    // Streets are the distinct street numbers of area entries in the chosen
                    // district, kept in first-seen order; areaList is filled only by onAreaLoaded.
                    List<String> streets = new ArrayList<>();
                    for (AreaBean bean : areaList) {
                        String streetNo = bean.getStreetNo();
                        if (districtSelected.equals(bean.getDistrictNo()) && !streets.contains(streetNo)) {
                            streets.add(streetNo);
                        }
                    }

                    // Passing streetDialogMode makes the chosen item go into streetTv and rebuilds
                    // the quarter tags.
                    showAreaDialog(streets, streetDialogMode);
                }
            });

            // 重置
            popView.findViewById(R.id.reset_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting filterCondition to null makes the next sure click start from a new
                    // bean, so no earlier types or quarters carry over.
                    startTimeTv.setText("");
                    endTimeTv.setText("");
                    districtTv.setText("");
                    streetTv.setText("");
                    selectedOrderTypes = null;
                    // 重置条件
                    typeFlowLayout.getAdapter().setSelectedList();
                    typeFlowLayout.getAdapter().notifyDataChanged();
                    // The quarter layout only has an adapter after both a district and a street
                    // have been chosen.
                    if (null != areaFlowLayout.getAdapter()) {
                        selectedQuarterNos = null;
                        areaFlowLayout.getAdapter().setSelectedList();
                        areaFlowLayout.getAdapter().notifyDataChanged();
                    }
                    // 重置筛选条件
                    filterCondition = null;
                }
            });

            // 确定
            popView.findViewById(R.id.sure_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The condition object is reused. Order types and quarters are overwritten
                    // whenever a selection exists, so clearing every tag clears that filter.
                    if (filterCondition == null) {
                        filterCondition = new FilterConditionBean();
                    }
                    // Blank fields are stored as empty strings, which filterOrders treats as no
                    // restriction.
                    filterCondition.setDistrictNo(districtTv.getText().toString().trim());
                    filterCondition.setStreetNo(streetTv.getText().toString().trim());
                    filterCondition.setAppointDateBegin(startTimeTv.getText().toString().trim());
                    filterCondition.setAppointDateEnd(endTimeTv.getText().toString().trim());
                    if (selectedOrderTypes != null) {
                        filterCondition.setOrderType(Arrays.asList(selectedOrderTypes));
                    }

                    if (selectedQuarterNos != null) {
                        filterCondition.setQuarterNos(Arrays.asList(selectedQuarterNos));
                    }

                    // Filtering runs before the popup closes; the dismiss listener then resets the
                    // header colors.
                    applyFilter(filterCondition);
                    popupWindow.dismiss();
                }
            });

            // Copies the previous condition into the new popup; the quarter tags are rebuilt only
            // when both district and street are set.
            if (filterCondition != null) {
                startTimeTv.setText(filterCondition.getAppointDateBegin());
                endTimeTv.setText(filterCondition.getAppointDateEnd());
                districtTv.setText(filterCondition.getDistrictNo());
                streetTv.setText(filterCondition.getStreetNo());
                updateQuarterFlowLayout();
            }

            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // A background drawable together with outside touch and focus lets a tap outside the
            // popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.default_animation);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                    typeMenuTv.setTextColor(Color.parseColor("#5a5959"));
                    areaMenuTv.setTextColor(Color.parseColor("#5a5959"));
                    filterMenuTv.setTextColor(Color.parseColor("#5a5959"));
                }
            });
            // Below API level 24 the popup drops down from menuFrame with its given size; from
            // level 24 its height is set to the space between menuFrame's bottom and the bottom of
            // the screen, so a 1920-pixel screen with the frame ending at 400 gives 1520.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(menuFrame, 0, 2);
            } else {
                Rect rect = new Rect();
                menuFrame.getGlobalVisibleRect(rect);
                int h = menuFrame.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
                popupWindow.showAsDropDown(menuFrame, 0, 10);
            }
        }
    }

    /**
     * Like sortByType and sortByArea, this replaces only the current tab's shown list with a
     * sorted result of its source list, then rebuilds all tabs; the tab counts stay the same.
     */
    private void sortByTime(int currentTab) {
        switch (currentTab) {
            case 0:
                shownOrdersTab0 = sortByAppointTime(sourceOrdersTab0);
                break;

            case 1:
                shownOrdersTab1 = sortByAppointTime(sourceOrdersTab1);
                break;

            case 2:
                shownOrdersTab2 = sortByAppointTime(sourceOrdersTab2);
                break;
        }
        refreshTabs();
    }

    private void sortByType(int currentTab) {
        switch (currentTab) {
            case 0:
                shownOrdersTab0 = sortByPaperType(sourceOrdersTab0);
                break;

            case 1:
                shownOrdersTab1 = sortByPaperType(sourceOrdersTab1);
                break;

            case 2:
                shownOrdersTab2 = sortByPaperType(sourceOrdersTab2);
                break;
        }
        refreshTabs();
    }

    private void sortByArea(int currentTab) {
        switch (currentTab) {
            case 0:
                shownOrdersTab0 = sortByVillage(sourceOrdersTab0);
                break;
            case 1:
                shownOrdersTab1 = sortByVillage(sourceOrdersTab1);
                break;
            case 2:
                shownOrdersTab2 = sortByVillage(sourceOrdersTab2);
                break;
        }
        refreshTabs();
    }

    /**
     * 将ordersList按照预约时间从晚到早排序
     */
    private LinkedList<OrderItemBean> sortByAppointTime(LinkedList<OrderItemBean> ordersList) {
        // A null source gives a null shown list.
        if (ordersList == null) {
            return null;
        }
        OrderItemBean item = new OrderItemBean();
        // Exchange sort: for each position i, any later order with a later time is swapped in, so
        // the latest order ends up first; the source list itself is reordered.
        for (int i = 0; i < ordersList.size() - 1; i++) {
            for (int j = i + 1; j < ordersList.size(); j++) {
                ParsePosition pos1 = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                Date preTime = dateTimeFormat.parse(ordersList.get(i).getRecieveAppointmentTime(), pos1);
                Date nextTime = dateTimeFormat.parse(ordersList.get(j).getRecieveAppointmentTime(), pos2);
                if (preTime == null) { // 没有预约时间的,放到有预约时间的之后
                    preTime = dateTimeFormat.parse("1970-01-01 23:59", pos1);
                }
                if (nextTime == null) {
                    nextTime = dateTimeFormat.parse("1970-01-01 23:59", pos2);
                }
                // before() is strict, so equal times are never swapped; times 9:00, 11:00 and
                // 10:00 become 11:00, 10:00 and 9:00.
                if (preTime.before(nextTime)) {
                    item = ordersList.get(i);
                    ordersList.set(i, ordersList.get(j));
                    ordersList.set(j, item);
                }
            }
        }
        return CommonUtils.copyOf(ordersList);
    }

    /**
     * 将ordersList按照服务类型排序
     */
    private LinkedList<OrderItemBean> sortByPaperType(LinkedList<OrderItemBean> ordersList) {
        if (ordersList == null) {
            return null;
        }
        // Collections.sort reorders the source list in place, ascending by String.compareTo of the
        // type name, and keeps orders with equal names in their previous order.
        Collections.sort(ordersList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                OrderItemBean i1 = (OrderItemBean) o1;
                OrderItemBean i2 = (OrderItemBean) o2;
                return i1.getPaperTypeName().compareTo(i2.getPaperTypeName());
            }
        });
        return CommonUtils.copyOf(ordersList);
    }

    /**
     * 将ordersList按照区域名称排序
     */
    private LinkedList<OrderItemBean> sortByVillage(LinkedList<OrderItemBean> ordersList) {
        if (ordersList == null) {
            return null;
        }
        // Same in-place, ascending and order-keeping sort as the type sort, but keyed on the
        // customer village.
        Collections.sort(ordersList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                OrderItemBean i1 = (OrderItemBean) o1;
                OrderItemBean i2 = (OrderItemBean) o2;
                return i1.getCustVillage().compareTo(i2.getCustVillage());
            }
        });
        return CommonUtils.copyOf(ordersList);
    }

    /**
     * Each toggle replaces filterCondition with an empty bean, so a popup opened afterwards finds
     * none of the earlier values.
     */
    private void toggleFilterMenu() {
        filterCondition = new FilterConditionBean();
        if (menuVisible) {
            hideMenu();
            menuVisible = false;
        } else {
            menuFrame.setVisibility(View.VISIBLE);
            menuVisible = true;
        }
    }

    private void hideMenu() {
        menuFrame.setVisibility(View.GONE);
    }


    /**
     * 数据刷新
     */
    public void refreshTabs() {
        //设置适配器
        List<Fragment> fragments = new ArrayList<>();
        List<TabEntity> customTabs = new ArrayList<>();
        for (int i = 0; i < UiConstants.TODO_TABS.length; i++) {
            customTabs.add(new TabEntity(UiConstants.TODO_TABS[i], tabCounts[i]));
        }
        // New fragments are created on every refresh from the current shown lists.
        fragments.add(OrderTabFragment.newInstance(0, shownOrdersTab0));
        fragments.add(OrderTabFragment.newInstance(1, shownOrdersTab1));
        fragments.add(OrderTabFragment.newInstance(2, shownOrdersTab2));

        mTabLayout.setup(customTabs, fragments, R.id.container);
        // setup rebuilds the tabs, so the tab that was visible before is selected again
        // afterwards.
        mTabLayout.setCurrentTab(currentTab);
    }


    /**
     * The presenter is supplied by injection in onCreate, so nothing is stored here.
     */
    @Override
    public void setPresenter(OrderListContract.Presenter presenter) {
    }

    @Override
    public void onResult(String message) {
        // Counts a reply toward the three expected per load and closes the loading dialog at three
        // or more.
        loadedCount++;
        if (loadedCount >= 3) {
            dismissLoadingDialog();
        }
    }


    @Override
    public void onDataLoaded(BaseDataBean<LinkedList<OrderItemBean>> response, String taskType) {
        // Each reply fills only its own tab, then refreshTabs redraws all three, so the tabs
        // update as each reply arrives.
        String countStr = response.getListCount();
        if ("1".equals(taskType)) {
            loadedCount++;
            // For task "1" the data is used even when it is null, while tasks "2" and "3" keep
            // their earlier source list when no data arrives.
            sourceOrdersTab0 = CommonUtils.copyOf(response.getData());
            shownOrdersTab0 = sourceOrdersTab0; // 展示页也更新
            // The badge comes from the server's list count rather than the list size, and a null
            // count shows "0".
            tabCounts[0] = countStr == null ? "0" : countStr;
        } else if ("2".equals(taskType)) {
            tabCounts[1] = countStr == null ? "0" : countStr;
            if (response.getData() != null) {
                sourceOrdersTab1 = CommonUtils.copyOf(response.getData());
            }
            shownOrdersTab1 = sourceOrdersTab1; //更新tab1展示数据
            loadedCount++;
        } else if ("3".equals(taskType)) {
            tabCounts[2] = countStr == null ? "0" : countStr;
            if (response.getData() != null) {
                sourceOrdersTab2 = CommonUtils.copyOf(response.getData());
            }
            shownOrdersTab2 = sourceOrdersTab2; //更新tab2展示数据
            loadedCount++;
        }

        if (loadedCount >= 3) {
            dismissLoadingDialog();
        }
        refreshTabs();
    }


    @Override
    public void onAreaLoaded(BaseDataBean<List<AreaBean>> response) {
        dismissLoadingDialog();
        // Replaces areaList on every load; distinct district numbers are collected in first-seen
        // order and shown with mode 0, which fills the district field.
        areaList = response.getData();
        // 展示行政区弹窗
        ArrayList<String> districts = new ArrayList<>();
        for (AreaBean areaBean : areaList) {
            String districtNo = areaBean.getDistrictNo();
            if (!districts.contains(districtNo)) {
                districts.add(districtNo);
            }
        }

        showAreaDialog(districts, 0);
    }

    /**
     * 订单类型flowlayout
     */
    private void setupTypeFlowLayout(TagFlowLayout flowLayout) {
        TagAdapter typeAdapter = new TagAdapter(typeNames) {
            @Override
            public View getView(FlowLayout parent, int position, Object areaName) {
                TextView tv = (TextView) View.inflate(OrderSumActivity.this, R.layout.flowlayout_selected, null);
                tv.setText(typeNames[position]);
                return tv;
            }
        };

        // Restores the selection by mapping each saved type name back to its index in typeNames;
        // indexOfString returns -1 for a name that is not there.
        List<String> orderTypes = filterCondition == null ? null : filterCondition.getOrderType();
        if (null != orderTypes && orderTypes.size() > 0) {
            Set<Integer> selectedSet = new HashSet<>();
            for (String typeName : orderTypes) {
                selectedSet.add(indexOfString(typeNames, typeName));
            }
            typeAdapter.setSelectedList(selectedSet);
        }

        flowLayout.setAdapter(typeAdapter);


        // The limit equals the number of type tags, so the warning below appears only once every
        // tag is selected.
        flowLayout.setMaxSelectCount(maxSelectCount);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //到达最大选择数时，点击提醒。
                if (selectedTypePositions.size() >= maxSelectCount) {
                    ToastUtil.getInstance().showToast("已达最大选中数" + maxSelectCount);
                }
                return true;
            }
        });
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilds selectedOrderTypes from the whole selected set on every change, so
                // deselecting all tags gives an empty array, which the sure button stores as an
                // empty list that filterOrders treats as no type restriction.
                selectedTypePositions = flowLayout.getSelectedList();
                selectedOrderTypes = new String[selectedTypePositions.size()];
                Iterator<Integer> it = selectedTypePositions.iterator();
                int index = 0;
                while (it.hasNext()) {
                    selectedOrderTypes[index] = typeNames[it.next()];
                    index++;
                }
                GasLog.debug("最大选中数为：" + maxSelectCount + "（已选中" + selectedTypePositions.size() + ")(position:" + selectedTypePositions.toString() + ")");
            }
        });
    }

    /**
     * Linear search with equals; returns the first matching index, or -1 when value is not in
     * dest.
     */
    public static int indexOfString(String[] dest, String value) {
        for (int i = 0; i < dest.length; i++) {
            if (dest[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int code = this.requestCode;
    }


    /**
     * Shows names in a list dialog; tapping an item writes it to the street field when mode equals
     * streetDialogMode, or to the district field otherwise, then closes the dialog.
     */
    private void showAreaDialog(final List<String> names, final int mode) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_recycler_list)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(NiceViewHolder holder, final BaseNiceDialog dialog) {
                        // 区域列表及点击处理
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.dialog_recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderSumActivity.this));
                        recyclerView.addItemDecoration(new DividerItemDecoration(OrderSumActivity.this, LinearLayoutManager.VERTICAL));

                        final AreaAdapter adapter = new AreaAdapter(names);
                        recyclerView.setAdapter(adapter);
                        adapter.setClickListener(new AreaAdapter.AreaItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Choosing a street also rebuilds the quarter tags; choosing a
                                // district leaves the street field and the quarter tags as they
                                // are.
                                if (mode == streetDialogMode) {
                                    streetTv.setText(names.get(position));
                                    updateQuarterFlowLayout();
                                } else {
                                    districtTv.setText(names.get(position));
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(60)
                .show(getSupportFragmentManager());
    }

    private void updateQuarterFlowLayout() {
        String selectedDistrictNo = districtTv.getText().toString().trim();
        String selectedStreetNo = streetTv.getText().toString().trim();

        // Quarters depend on both district and street, so nothing is rebuilt until both fields
        // have text.
        if (TextUtils.isEmpty(selectedDistrictNo) || TextUtils.isEmpty(selectedStreetNo)) {
            return;
        }

        // Distinct quarter numbers for the chosen district and street, in first-seen order from
        // areaList.
        List<String> quarters = new ArrayList<>();
        for (AreaBean bean : areaList) {
            String quarterNo = bean.getQuarterNo();
            if (selectedDistrictNo.equals(bean.getDistrictNo()) && selectedStreetNo.equals(bean.getStreetNo()) && !quarters.contains(quarterNo)) {
                quarters.add(quarterNo);
            }
        }

        final String[] quarterNames = quarters.toArray(new String[quarters.size()]);
        TagAdapter areaAdapter = new TagAdapter(quarterNames) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(OrderSumActivity.this, R.layout.flowlayout_selected, null);
                tv.setText(quarterNames[position]);
                return tv;
            }
        };

        // Quarters saved in filterCondition are reselected by their index in the new tag list.
        List<String> quarterNos = filterCondition == null ? null : filterCondition.getQuarterNos();
        if (null != quarterNos && quarterNos.size() > 0) {
            Set<Integer> selectedSet = new HashSet<>();
            for (String quarterNo : quarterNos) {
                selectedSet.add(indexOfString(quarterNames, quarterNo));
            }
            areaAdapter.setSelectedList(selectedSet);
        }
        areaFlowLayout.setAdapter(areaAdapter);

        areaFlowLayout.setMaxSelectCount(maxSelectCount);
        areaFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //到达最大选择数时，点击提醒。
                if (selectedQuarterPositions.size() >= maxSelectCount) {
                    ToastUtil.getInstance().showToast("已达最大选中数" + maxSelectCount);
                }
                return true;
            }
        });
        areaFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Same rebuild as the type layout: the selected positions are mapped to quarter
                // numbers for the sure button to store.
                selectedQuarterPositions = areaFlowLayout.getSelectedList();
                selectedQuarterNos = new String[selectedQuarterPositions.size()];
                Iterator<Integer> it = selectedQuarterPositions.iterator();
                int index = 0;
                while (it.hasNext()) {
                    selectedQuarterNos[index] = quarterNames[it.next()];
                    index++;
                }
                GasLog.debug("最大选中数为：" + maxSelectCount + "（已选中" + selectedQuarterPositions.size() + ")(position:" + selectedQuarterNos.toString() + ")");
            }
        });
    }

    /**
     * Opens at calendar's date; once a date is picked, it passes the date text on to
     * showTimePicker.
     */
    public void showDatePicker(final Activity activity, final TextView dateTv, final Calendar calendar) {
        DatePickerDialog pickDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so the month is increased by one and
                        // both parts are zero-padded: month 2 and day 5 give "-03-05".
                        int m = month + 1;
                        final String time = year + "-" + (m < 10 ? ("0" + m) : String.valueOf(m)) + "-" + (day < 10 ? ("0" + day) : String.valueOf(day));
                        showTimePicker(activity, dateTv, calendar, time);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        pickDialog.show();
    }

    public void showTimePicker(final Activity activity, final TextView dateTv, final Calendar calendar, final String time) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The time picker runs in 24-hour mode and pads each part, so hour 9 and minute 7
                // give "09:07" and the final text has the yyyy-MM-dd HH:mm shape.
                String h = hour < 10 ? "0" + hour : String.valueOf(hour);
                String m = minute < 10 ? "0" + minute : String.valueOf(minute);
                dateTv.setText(time + " " + h + ":" + m);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

}
