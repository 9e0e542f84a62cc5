/*
 * Per-screen dagger component. Each inject overload fills the @Inject fields of one activity or
 * fragment type. Bindings come from ActivityModule, built around that screen's ResultCallback, and
 * from what AppComponent exposes, which is the RetrofitClient. BaseActivity and BaseFragment build
 * a fresh instance on every createComponent call, so nothing here outlives the screen that asked
 * for it.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.ui.activity.BillCheckActivity;
import com.fennefen.manager.ui.activity.CustFileActivity;
import com.fennefen.manager.ui.activity.CustInfoListActivity;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.MoreMeterActivity;
import com.fennefen.manager.ui.activity.PayStatusActivity;
import com.fennefen.manager.ui.activity.PaymentActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.QRCodePayActivity;
import com.fennefen.manager.ui.activity.QuerySerialActivity;
import com.fennefen.manager.ui.activity.SearchActivity;
import com.fennefen.manager.ui.activity.SearchResultActivity;
import com.fennefen.manager.ui.activity.SplashActivity;
import com.fennefen.manager.ui.activity.card.LeIssueActivity;
import com.fennefen.manager.ui.activity.card.LeRestoreActivity;
import com.fennefen.manager.ui.activity.card.TRMLIssueActivity;
import com.fennefen.manager.ui.activity.lpg.BottleGasActivity;
import com.fennefen.manager.ui.activity.lpg.LpgOrderActivity;
import com.fennefen.manager.ui.activity.lpg.LpgOrderDetailActivity;
import com.fennefen.manager.ui.activity.lpg.LpgQRCodeActivity;
import com.fennefen.manager.ui.activity.lpg.StoreListActivity;
import com.fennefen.manager.ui.activity.mine.AboutUsActivity;
import com.fennefen.manager.ui.activity.mine.ModifyPhoneActivity;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity;
import com.fennefen.manager.ui.activity.mine.MyCommissionActivity;
import com.fennefen.manager.ui.activity.mine.MyContactsActivity;
import com.fennefen.manager.ui.activity.mine.MyPaymentRecordActivity;
import com.fennefen.manager.ui.activity.mine.PersonPageActivity;
import com.fennefen.manager.ui.activity.order.DisposeOrderActivity;
import com.fennefen.manager.ui.activity.order.OrderDetailActivity;
import com.fennefen.manager.ui.activity.order.OrderSumActivity;
import com.fennefen.manager.ui.activity.order.OrderTabFragment;
import com.fennefen.manager.ui.activity.order.PayCodeActivity;
import com.fennefen.manager.ui.activity.order.PayItemListActivity;
import com.fennefen.manager.ui.activity.order.TaskDetailActivity;
import com.fennefen.manager.ui.activity.qualification.QualCheckActivity;
import com.fennefen.manager.ui.activity.qualification.QualListActivity;
import com.fennefen.manager.ui.activity.sale.FollowAddActivity;
import com.fennefen.manager.ui.activity.sale.FollowListActivity;
import com.fennefen.manager.ui.activity.sale.HistoryAddActivity;
import com.fennefen.manager.ui.activity.sale.IntentAddActivity;
import com.fennefen.manager.ui.activity.sale.NewAddActivity;
import com.fennefen.manager.ui.activity.sale.SaleListActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.MarketFeeActivity;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;
import com.fennefen.manager.ui.activity.staff.PayStaffActivity;
import com.fennefen.manager.ui.activity.staff.QRCodeStaffActivity;
import com.fennefen.manager.ui.activity.staff.QueryCodeActivity;
import com.fennefen.manager.ui.activity.staff.TradeInfoActivity;
import com.fennefen.manager.ui.fragment.HomeFragment;
import com.fennefen.manager.ui.fragment.MineFragment;
import com.fennefen.manager.wxapi.WXBindActivity;

import dagger.Component;

/**
 * 页面依赖注入组件（dagger）
 */
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    /**
     * Dagger matches inject on the declared parameter type, so every concrete screen needs its own
     * overload. Passing a subclass to a parent's overload fills only the parent's fields. The
     * top-level ui.activity screens start here.
     */
    void inject(CustInfoListActivity activity);
    void inject(SearchActivity activity);
    void inject(SearchResultActivity activity);
    void inject(MoreMeterActivity activity);
    void inject(CustFileActivity activity);

    /**
     * Overloads for the qualification package.
     */
    void inject(QualListActivity activity);
    void inject(QualCheckActivity activity);

    /**
     * Fragment and activity overloads sit side by side. Dagger treats them alike, since only the
     * fields of the parameter's type matter.
     */
    void inject(OrderTabFragment fragment);
    void inject(TaskDetailActivity activity);

    void inject(PayItemListActivity activity);

    /**
     * ActivityModule's providers are unscoped, so each screen injected here gets its own
     * ApiRepository. It wraps a client taken from AppComponent.getNetworkClient.
     */
    void inject(PurchaseGasActivity activity);

    void inject(PayCodeActivity activity);
    void inject(PayStatusActivity activity);

    void inject(DisposeOrderActivity activity);

    /**
     * Overloads for the staff package.
     */
    void inject(MarketFeeActivity activity);
    void inject(MoneyMeterActivity activity);
    void inject(PayStaffActivity activity);
    void inject(HomeStaffActivity activity);
    void inject(TradeInfoActivity activity);
    void inject(QRCodeStaffActivity activity);
    void inject(QueryCodeActivity activity);


    /**
     * A screen without an overload here cannot call inject with its own type. Adding a screen that
     * needs injection therefore means adding a line to this list.
     */
    void inject(LoginPageActivity activity);

    /**
     * The two fragments from ui.fragment. They receive whatever ResultCallback the ActivityModule
     * was built with.
     */
    void inject(HomeFragment fragment);
    void inject(MineFragment fragment);
    void inject(SplashActivity activity);

    /**
     * Overloads for the mine package.
     */
    void inject(PersonPageActivity activity);
    void inject(ModifyPhoneActivity activity);
    void inject(ModifyPwdActivity activity);
    void inject(AboutUsActivity activity);
    void inject(MyContactsActivity activity);
    void inject(MyCommissionActivity activity);
    void inject(MyPaymentRecordActivity activity);

    /**
     * More screens from the top-level ui.activity package.
     */
    void inject(ICGasActivity activity);
    void inject(OrderSumActivity activity);
    void inject(PaymentActivity activity);
    void inject(OrderDetailActivity activity);
    void inject(QRCodePayActivity activity);
    void inject(QuerySerialActivity activity);
    void inject(BillCheckActivity activity);

    /**
     * WXBindActivity sits in the wxapi package, outside ui, and still uses this component.
     */
    void inject(WXBindActivity activity);

    /**
     * Overloads for the lpg package.
     */
    void inject(LpgOrderActivity activity);
    void inject(LpgOrderDetailActivity activity);
    void inject(LpgQRCodeActivity activity);
    void inject(BottleGasActivity activity);
    void inject(StoreListActivity activity);

    /**
     * Overloads for the sale package.
     */
    void inject(SaleListActivity activity);
    void inject(FollowAddActivity activity);
    void inject(FollowListActivity activity);
    void inject(HistoryAddActivity activity);
    void inject(NewAddActivity activity);
    void inject(IntentAddActivity activity);

    /**
     * Overloads for the card package.
     */
    void inject(LeIssueActivity activity);
    void inject(LeRestoreActivity activity);
    void inject(TRMLIssueActivity activity);
}
