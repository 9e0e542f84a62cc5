/*
 * Builds the object graph that gives each screen of the app its presenter, and keeps it for the
 * life of the component. The nested Builder collects an AppComponent and an ActivityModule, and
 * build() hands itself to the private constructor. The constructor runs initialize and then
 * initialize2, which fill every provider and injector field once. Data flows in one direction: the
 * RetrofitClient from AppComponent becomes an ApiRepository through the module, each presenter
 * provider combines that repository with the module's ResultCallback, and each screen's
 * MembersInjector wraps one presenter provider. After construction, every inject overload only
 * forwards its argument to a stored injector, and several screens share one presenter provider
 * field.
 */
package com.fennefen.manager.common;

import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.RetrofitClient;
import com.fennefen.manager.presenter.VersionPresenter;
import com.fennefen.manager.presenter.MembersInjectedPresenterFactory;
import com.fennefen.manager.presenter.PresenterMembersInjector;
import com.fennefen.manager.presenter.BillCheckPresenter;
import com.fennefen.manager.presenter.BillCheckPresenterFactory;
import com.fennefen.manager.presenter.CommissionPresenter;
import com.fennefen.manager.presenter.CommissionPresenter_Factory;
import com.fennefen.manager.presenter.CustomerPresenter;
import com.fennefen.manager.presenter.CustomerPresenter_Factory;
import com.fennefen.manager.presenter.HomePresenter;
import com.fennefen.manager.presenter.HomePresenterFactory;
import com.fennefen.manager.presenter.HomeMembersInjector;
import com.fennefen.manager.presenter.PaymentPresenter;
import com.fennefen.manager.presenter.PaymentPresenterFactory;
import com.fennefen.manager.presenter.PaymentMembersInjector;
import com.fennefen.manager.presenter.LoginPresenter;
import com.fennefen.manager.presenter.LoginPresenterFactory;
import com.fennefen.manager.presenter.LoginMembersInjector;
import com.fennefen.manager.presenter.ProfilePresenter;
import com.fennefen.manager.presenter.ProfilePresenterFactory;
import com.fennefen.manager.presenter.ProfileMembersInjector;
import com.fennefen.manager.presenter.PhoneUpdatePresenter;
import com.fennefen.manager.presenter.PhoneUpdatePresenterFactory;
import com.fennefen.manager.presenter.PhoneUpdateMembersInjector;
import com.fennefen.manager.presenter.ChangePasswordPresenter;
import com.fennefen.manager.presenter.ChangePasswordPresenterFactory;
import com.fennefen.manager.presenter.ChangePasswordPresenterMembersInjector;
import com.fennefen.manager.presenter.MeterInfoPresenter;
import com.fennefen.manager.presenter.MeterInfoPresenter_Factory;
import com.fennefen.manager.presenter.PayLogPresenter;
import com.fennefen.manager.presenter.PayLogPresenter_Factory;
import com.fennefen.manager.presenter.WxPayPresenter;
import com.fennefen.manager.presenter.WxPayPresenter_Factory;
import com.fennefen.manager.presenter.WxPayPresenter_MembersInjector;
import com.fennefen.manager.presenter.PaymentLogPresenter;
import com.fennefen.manager.presenter.PaymentLogPresenter_Factory;
import com.fennefen.manager.presenter.ProfileEditPresenter;
import com.fennefen.manager.presenter.ProfileEditPresenterFactory;
import com.fennefen.manager.presenter.CustomerInfoPresenter;
import com.fennefen.manager.presenter.CustomerInfoPresenterFactory;
import com.fennefen.manager.presenter.CustomerInfoFetcher;
import com.fennefen.manager.presenter.CustomerInfoFetcherFactory;
import com.fennefen.manager.presenter.ImageUploadPresenter;
import com.fennefen.manager.presenter.ImageUploadPresenterFactory;
import com.fennefen.manager.presenter.QualItemPresenter;
import com.fennefen.manager.presenter.QualItemPresenterFactory;
import com.fennefen.manager.presenter.GasInfoPresenter;
import com.fennefen.manager.presenter.GasInfoPresenterFactory;
import com.fennefen.manager.presenter.CustomerDetailFetcher;
import com.fennefen.manager.presenter.CustomerDetailFetcherFactory;
import com.fennefen.manager.presenter.CustomerAccountPresenter;
import com.fennefen.manager.presenter.CustomerAccountPresenterFactory;
import com.fennefen.manager.presenter.AccountBindPresenter;
import com.fennefen.manager.presenter.AccountBindPresenterFactory;
import com.fennefen.manager.ui.activity.BillCheckActivity;
import com.fennefen.manager.ui.activity.BillCheckActivityMembersInjector;
import com.fennefen.manager.ui.activity.CustFileActivity;
import com.fennefen.manager.ui.activity.CustFileActivityMembersInjector;
import com.fennefen.manager.ui.activity.CustInfoListActivity;
import com.fennefen.manager.ui.activity.CustInfoListActivityMembersInjector;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.ICGasActivityMembersInjector;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.LoginPageActivityMembersInjector;
import com.fennefen.manager.ui.activity.MoreMeterActivity;
import com.fennefen.manager.ui.activity.MoreMeterActivityMembersInjector;
import com.fennefen.manager.ui.activity.PayStatusActivity;
import com.fennefen.manager.ui.activity.PayStatusActivityMembersInjector;
import com.fennefen.manager.ui.activity.PaymentActivity;
import com.fennefen.manager.ui.activity.PaymentActivityMembersInjector;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivityMembersInjector;
import com.fennefen.manager.ui.activity.QRCodePayActivity;
import com.fennefen.manager.ui.activity.QRCodePayActivityMembersInjector;
import com.fennefen.manager.ui.activity.QuerySerialActivity;
import com.fennefen.manager.ui.activity.QuerySerialActivityMembersInjector;
import com.fennefen.manager.ui.activity.SearchActivity;
import com.fennefen.manager.ui.activity.SearchActivityMembersInjector;
import com.fennefen.manager.ui.activity.SearchResultActivity;
import com.fennefen.manager.ui.activity.SearchResultActivity_MembersInjector;
import com.fennefen.manager.ui.activity.SplashActivity;
import com.fennefen.manager.ui.activity.SplashActivity_MembersInjector;
import com.fennefen.manager.ui.activity.card.LeIssueActivity;
import com.fennefen.manager.ui.activity.card.LeIssueActivity_MembersInjector;
import com.fennefen.manager.ui.activity.card.LeRestoreActivity;
import com.fennefen.manager.ui.activity.card.LeRestoreActivity_MembersInjector;
import com.fennefen.manager.ui.activity.card.TRMLIssueActivity;
import com.fennefen.manager.ui.activity.card.TRMLIssueActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.BottleGasActivity;
import com.fennefen.manager.ui.activity.lpg.BottleGasActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.PayResultPresenter;
import com.fennefen.manager.ui.activity.lpg.PayResultPresenter_Factory;
import com.fennefen.manager.ui.activity.lpg.LpgOrderActivity;
import com.fennefen.manager.ui.activity.lpg.LpgOrderActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.LpgOrderDetailActivity;
import com.fennefen.manager.ui.activity.lpg.LpgOrderDetailActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.PaymentListPresenter;
import com.fennefen.manager.ui.activity.lpg.PaymentListPresenter_Factory;
import com.fennefen.manager.ui.activity.lpg.LpgOrderPresenter;
import com.fennefen.manager.ui.activity.lpg.LpgOrderPresenter_Factory;
import com.fennefen.manager.ui.activity.lpg.LpgQRCodeActivity;
import com.fennefen.manager.ui.activity.lpg.LpgQRCodeActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.StoreListActivity;
import com.fennefen.manager.ui.activity.lpg.StoreListActivity_MembersInjector;
import com.fennefen.manager.ui.activity.lpg.StoreListPresenter;
import com.fennefen.manager.ui.activity.lpg.StoreListPresenter_Factory;
import com.fennefen.manager.ui.activity.mine.AboutUsActivity;
import com.fennefen.manager.ui.activity.mine.AboutUsActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.ModifyPhoneActivity;
import com.fennefen.manager.ui.activity.mine.ModifyPhoneActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.MyCommissionActivity;
import com.fennefen.manager.ui.activity.mine.MyCommissionActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.MyContactsActivity;
import com.fennefen.manager.ui.activity.mine.MyContactsActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.MyPaymentRecordActivity;
import com.fennefen.manager.ui.activity.mine.MyPaymentRecordActivity_MembersInjector;
import com.fennefen.manager.ui.activity.mine.PersonPageActivity;
import com.fennefen.manager.ui.activity.mine.PersonPageActivity_MembersInjector;
import com.fennefen.manager.ui.activity.order.DisposeOrderActivity;
import com.fennefen.manager.ui.activity.order.DisposeOrderActivity_MembersInjector;
import com.fennefen.manager.ui.activity.order.OrderModelImpl;
import com.fennefen.manager.ui.activity.order.OrderModelImpl_Factory;
import com.fennefen.manager.ui.activity.order.OrderDetailActivity;
import com.fennefen.manager.ui.activity.order.OrderDetailMembersInjector;
import com.fennefen.manager.ui.activity.order.OrderPresenter;
import com.fennefen.manager.ui.activity.order.OrderPresenterFactory;
import com.fennefen.manager.ui.activity.order.OrderSumActivity;
import com.fennefen.manager.ui.activity.order.OrderSumMembersInjector;
import com.fennefen.manager.ui.activity.order.OrderTabFragment;
import com.fennefen.manager.ui.activity.order.OrderTabFragmentMembersInjector;
import com.fennefen.manager.ui.activity.order.PayCodeActivity;
import com.fennefen.manager.ui.activity.order.PayCodeMembersInjector;
import com.fennefen.manager.ui.activity.order.PayPresenter;
import com.fennefen.manager.ui.activity.order.PayPresenterFactory;
import com.fennefen.manager.ui.activity.order.PayItemListActivity;
import com.fennefen.manager.ui.activity.order.PayItemListMembersInjector;
import com.fennefen.manager.ui.activity.order.TaskDetailActivity;
import com.fennefen.manager.ui.activity.order.TaskDetailActivity_MembersInjector;
import com.fennefen.manager.ui.activity.order.OrderDetailPresenter;
import com.fennefen.manager.ui.activity.order.OrderDetailPresenterFactory;
import com.fennefen.manager.ui.activity.qualification.QualCheckActivity;
import com.fennefen.manager.ui.activity.qualification.QualCheckActivityMembersInjector;
import com.fennefen.manager.ui.activity.qualification.QualListActivity;
import com.fennefen.manager.ui.activity.qualification.QualListActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.FollowAddActivity;
import com.fennefen.manager.ui.activity.sale.FollowAddActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.FollowListActivity;
import com.fennefen.manager.ui.activity.sale.FollowListActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.FollowPresenterImpl;
import com.fennefen.manager.ui.activity.sale.FollowPresenterFactory;
import com.fennefen.manager.ui.activity.sale.FollowPresenterMembersInjector;
import com.fennefen.manager.ui.activity.sale.HistoryAddActivity;
import com.fennefen.manager.ui.activity.sale.HistoryAddActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.IntentAddActivity;
import com.fennefen.manager.ui.activity.sale.IntentAddActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.NewAddActivity;
import com.fennefen.manager.ui.activity.sale.NewAddActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.SalePresenter;
import com.fennefen.manager.ui.activity.sale.SalePresenter_Factory;
import com.fennefen.manager.ui.activity.sale.SalePresenterMembersInjector;
import com.fennefen.manager.ui.activity.sale.SaleListActivity;
import com.fennefen.manager.ui.activity.sale.SaleListActivityMembersInjector;
import com.fennefen.manager.ui.activity.sale.ProSalePresenterImpl;
import com.fennefen.manager.ui.activity.sale.ProSalePresenterFactory;
import com.fennefen.manager.ui.activity.sale.ProSalePresenterMembersInjector;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity_MembersInjector;
import com.fennefen.manager.ui.activity.staff.MarketFeeActivity;
import com.fennefen.manager.ui.activity.staff.MarketFeeActivity_MembersInjector;
import com.fennefen.manager.ui.activity.staff.TradePayPresenter;
import com.fennefen.manager.ui.activity.staff.TradePayPresenter_Factory;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity_MembersInjector;
import com.fennefen.manager.ui.activity.staff.MoneyMeterPresenter;
import com.fennefen.manager.ui.activity.staff.MoneyMeterPresenter_Factory;
import com.fennefen.manager.ui.activity.staff.PayStaffActivity;
import com.fennefen.manager.ui.activity.staff.PayStaffActivityMembersInjector;
import com.fennefen.manager.ui.activity.staff.PayStaffPresenter;
import com.fennefen.manager.ui.activity.staff.PayStaffPresenterFactory;
import com.fennefen.manager.ui.activity.staff.QRCodeStaffActivity;
import com.fennefen.manager.ui.activity.staff.QRCodeStaffActivityMembersInjector;
import com.fennefen.manager.ui.activity.staff.QueryCodeActivity;
import com.fennefen.manager.ui.activity.staff.QueryCodeActivityMembersInjector;
import com.fennefen.manager.ui.activity.staff.EntrustPresenter;
import com.fennefen.manager.ui.activity.staff.EntrustPresenterFactory;
import com.fennefen.manager.ui.activity.staff.TradeInfoActivity;
import com.fennefen.manager.ui.activity.staff.TradeInfoActivityMembersInjector;
import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;
import com.fennefen.manager.ui.activity.staff.CustInfoPresenterFactory;
import com.fennefen.manager.ui.fragment.HomeFragment;
import com.fennefen.manager.ui.fragment.HomeFragment_MembersInjector;
import com.fennefen.manager.ui.fragment.MineFragment;
import com.fennefen.manager.ui.fragment.MineFragment_MembersInjector;
import com.fennefen.manager.wxapi.WXBindActivity;
import com.fennefen.manager.wxapi.WXBindActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.fennefen.manager.presenter.CustFilePresenter;
import com.fennefen.manager.presenter.CustFilePresenterFactory;

/**
 * Wires every screen that implements injection through ActivityComponent. It has two outside
 * inputs: the AppComponent supplies the RetrofitClient, and the ActivityModule turns that client
 * into an ApiRepository and also supplies the screen as ResultCallback. Every presenter provider is built from
 * those two providers, and every screen injector is built from a presenter provider. A component
 * is only made through Builder.build(), which refuses to run unless both inputs are set.
 */
public final class AppComponentImpl implements ActivityComponent {
  /**
   * Provider of ProfilePresenter, despite its field name. It is assigned in initialize after
   * minePresenterMembersInjector, which is declared last in the class, and only
   * mineFragmentMembersInjector reads it.
   */
  private Provider<ProfilePresenter> minePresenterProvider;

  /**
   * Injector used by inject(MineFragment). It is built from minePresenterProvider, so it must be
   * assigned after that provider.
   */
  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  /**
   * Argument-free injector for HomePresenter, passed as the first argument of
   * HomePresenterFactory.create. It receives nothing from this component.
   */
  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  /**
   * Provider of HomePresenter built from homePresenterMembersInjector, the repository and the
   * listener. Only the HomeFragment injector reads it.
   */
  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  /**
   * Holds a CustomerInfoFetcher provider, not a presenter of the same name. QRCodePayActivity is
   * the only screen wired to it.
   */
  private Provider<CustomerInfoFetcher> qrCodePayPresenterProvider;

  private MembersInjector<QRCodePayActivity> qrCodePayActivityMembersInjector;

  /**
   * Provider of ProfileEditPresenter, read only by the PersonPageActivity injector.
   */
  private Provider<ProfileEditPresenter> personPagePresenterProvider;

  private MembersInjector<PersonPageActivity> personPageActivityMembersInjector;

  /**
   * Argument-free injector for PhoneUpdatePresenter. It is handed to PhoneUpdatePresenterFactory
   * together with the repository and listener providers.
   */
  private MembersInjector<PhoneUpdatePresenter> modifyPhonePresenterMembersInjector;

  private Provider<PhoneUpdatePresenter> modifyPhonePresenterProvider;

  private MembersInjector<ModifyPhoneActivity> modifyPhoneActivityMembersInjector;

  /**
   * Argument-free injector for ChangePasswordPresenter. It is used in the same way as the
   * phone-update one, as the first factory argument.
   */
  private MembersInjector<ChangePasswordPresenter> modifyPwdPresenterMembersInjector;

  private Provider<ChangePasswordPresenter> modifyPwdPresenterProvider;

  private MembersInjector<ModifyPwdActivity> modifyPwdActivityMembersInjector;

  /**
   * Provider of EntrustPresenter. Only QueryCodeActivity receives it.
   */
  private Provider<EntrustPresenter> queryCodePresenterProvider;

  private MembersInjector<QueryCodeActivity> queryCodeActivityMembersInjector;

  private Provider<PayStaffPresenter> payStaffPresenterProvider;

  private MembersInjector<PayStaffActivity> payStaffActivityMembersInjector;

  /**
   * Three types named PayLogPresenter are in play: this one from the staff package, one from the
   * lpg package, and the imported one from the presenter package. The full package name here is
   * needed because the simple name already refers to the presenter-package class.
   */
  private Provider<com.fennefen.manager.ui.activity.staff.PayLogPresenter> qrCodeStaffPresenterProvider;

  private MembersInjector<QRCodeStaffActivity> qrCodeStaffActivityMembersInjector;

  /**
   * Provider of CustInfoPresenter, shared by four screens: TradeInfoActivity, TRMLIssueActivity,
   * LeIssueActivity and LeRestoreActivity. Changing how it is built changes all four.
   */
  private Provider<CustInfoPresenter> tradeInfoPresenterProvider;

  private MembersInjector<TradeInfoActivity> tradeInfoActivityMembersInjector;

  private Provider<StoreListPresenter> storeListPresenterProvider;

  private MembersInjector<StoreListActivity> storeListActivityMembersInjector;

  /**
   * Provider of PayResultPresenter from the lpg package. BottleGasActivity is the only screen
   * wired to it.
   */
  private Provider<PayResultPresenter> bottleGasPresenterProvider;

  /**
   * PayItemListActivity has no presenter provider of its own. Its injector is built from
   * disposeOrderPresenterProvider, so it receives OrderModelImpl instances in the same way as
   * DisposeOrderActivity.
   */
  private MembersInjector<PayItemListActivity> payItemListActivityMembersInjector;

  private Provider<PayPresenter> payCodePresenterProvider;

  private MembersInjector<PayCodeActivity> payCodeActivityMembersInjector;

  /**
   * Argument-free injector for VersionPresenter, passed to MembersInjectedPresenterFactory as its
   * first argument.
   */
  private MembersInjector<VersionPresenter> aboutUsPresenterMembersInjector;

  /**
   * Provider of VersionPresenter. It is shared by AboutUsActivity and HomeStaffActivity.
   */
  private Provider<VersionPresenter> aboutUsPresenterProvider;

  private MembersInjector<AboutUsActivity> aboutUsActivityMembersInjector;

  /**
   * Like the three card-screen injectors below, this one has no provider field of its own. Each
   * reuses a provider declared elsewhere: the VersionPresenter provider here, and the
   * CustInfoPresenter provider for the card screens.
   */
  private MembersInjector<HomeStaffActivity> homeStaffActivityMembersInjector;

  private MembersInjector<TRMLIssueActivity> trmlIssueActivityMembersInjector;

  private MembersInjector<LeIssueActivity> leIssueActivityMembersInjector;

  private MembersInjector<LeRestoreActivity> leRestoreActivityMembersInjector;

  private Provider<CommissionPresenter> commissionPresenterProvider;

  private MembersInjector<MyCommissionActivity> myCommissionActivityMembersInjector;

  private Provider<TradePayPresenter> marketFeePresenterProvider;

  private MembersInjector<MarketFeeActivity> marketFeeActivityMembersInjector;

  /**
   * Argument-free injector for FollowPresenterImpl, consumed only by FollowPresenterFactory.
   */
  private MembersInjector<FollowPresenterImpl> followPresenterMembersInjector;

  /**
   * Provider of FollowPresenterImpl, shared by FollowListActivity and FollowAddActivity.
   */
  private Provider<FollowPresenterImpl> followPresenterProvider;

  private MembersInjector<FollowListActivity> followListActivityMembersInjector;

  private MembersInjector<FollowAddActivity> followAddActivityMembersInjector;

  /**
   * Argument-free injector for ProSalePresenterImpl. It is the first argument of
   * ProSalePresenterFactory.create.
   */
  private MembersInjector<ProSalePresenterImpl> saleListPresenterMembersInjector;

  private Provider<ProSalePresenterImpl> saleListPresenterProvider;

  private MembersInjector<SaleListActivity> saleListActivityMembersInjector;

  /**
   * Argument-free injector for SalePresenter. It is assigned at the very end of initialize, just
   * before the provider that consumes it.
   */
  private MembersInjector<SalePresenter> saleAddPresenterMembersInjector;

  /**
   * Provider of SalePresenter. It is assigned in initialize but read only in initialize2, by the
   * IntentAdd, HistoryAdd and NewAdd injectors, which is why initialize2 must run second.
   */
  private Provider<SalePresenter> saleAddPresenterProvider;

  private MembersInjector<IntentAddActivity> intentAddActivityMembersInjector;

  private MembersInjector<HistoryAddActivity> historyAddActivityMembersInjector;

  private MembersInjector<NewAddActivity> newAddActivityMembersInjector;

  private MembersInjector<BottleGasActivity> bottleGasActivityMembersInjector;

  /**
   * PayLogPresenter from the lpg package, distinct from the staff and presenter-package classes of
   * the same simple name. Only LpgQRCodeActivity uses it.
   */
  private Provider<com.fennefen.manager.ui.activity.lpg.PayLogPresenter> lpgQRCodePresenterProvider;

  private MembersInjector<LpgQRCodeActivity> lpgQRCodeActivityMembersInjector;

  private Provider<LpgOrderPresenter> lpgOrderPresenterProvider;

  private MembersInjector<LpgOrderActivity> lpgOrderActivityMembersInjector;

  private Provider<MoneyMeterPresenter> moneyMeterPresenterProvider;

  private MembersInjector<MoneyMeterActivity> moneyMeterActivityMembersInjector;

  /**
   * Provider of OrderPresenter, shared by OrderSumActivity and OrderTabFragment.
   */
  private Provider<OrderPresenter> orderPresenterProvider;

  private MembersInjector<OrderSumActivity> orderSumActivityMembersInjector;

  private MembersInjector<OrderTabFragment> orderTabFragmentMembersInjector;

  /**
   * Provider of OrderDetailPresenter, shared by TaskDetailActivity and OrderDetailActivity despite
   * the field's name.
   */
  private Provider<OrderDetailPresenter> taskPresenterProvider;

  private MembersInjector<TaskDetailActivity> taskDetailActivityMembersInjector;

  private MembersInjector<OrderDetailActivity> orderDetailActivityMembersInjector;

  /**
   * WXBindActivity has no provider field of its own. Its injector is built from
   * loginPresenterProvider, the same provider LoginPageActivity uses.
   */
  private MembersInjector<WXBindActivity> wxBindActivityMembersInjector;

  private Provider<BillCheckPresenter> billCheckPresenterProvider;

  private MembersInjector<BillCheckActivity> billCheckActivityMembersInjector;

  private Provider<CustomerPresenter> contactsPresenterProvider;

  private MembersInjector<MyContactsActivity> myContactsActivityMembersInjector;

  private Provider<PaymentLogPresenter> paymentRecordPresenterProvider;

  private MembersInjector<MyPaymentRecordActivity> myPaymentRecordActivityMembersInjector;

  private Provider<PaymentListPresenter> lpgOrderDetailPresenterProvider;

  private MembersInjector<LpgOrderDetailActivity> lpgOrderDetailActivityMembersInjector;

  private Provider<MeterInfoPresenter> moreMeterPresenterProvider;

  private MembersInjector<MoreMeterActivity> moreMeterActivityMembersInjector;

  /**
   * Provider of OrderModelImpl. It feeds both DisposeOrderActivity and PayItemListActivity.
   */
  private Provider<OrderModelImpl> disposeOrderPresenterProvider;

  private MembersInjector<DisposeOrderActivity> disposeOrderActivityMembersInjector;

  /**
   * Root of the graph. Every repository request ends in a call to this provider, which asks the
   * AppComponent for its RetrofitClient.
   */
  private Provider<RetrofitClient> networkingProvider;

  /**
   * Provider of CustFilePresenter. It is assigned in initialize2 and shared by CustFileActivity
   * and CustInfoListActivity.
   */
  private Provider<CustFilePresenter> custFilePresenterProvider;

  private MembersInjector<CustFileActivity> custFileActivityMembersInjector;

  private MembersInjector<CustInfoListActivity> custInfoListActivityMembersInjector;

  /**
   * Provider of QualItemPresenter, assigned in initialize2 and read only by the QualListActivity
   * injector.
   */
  private Provider<QualItemPresenter> qualListPresenterProvider;

  private MembersInjector<QualListActivity> qualListActivityMembersInjector;

  /**
   * Provider of ImageUploadPresenter, assigned in initialize2 and read only by the
   * QualCheckActivity injector.
   */
  private Provider<ImageUploadPresenter> qualCheckPresenterProvider;

  private MembersInjector<QualCheckActivity> qualCheckActivityMembersInjector;

  /**
   * ApiRepository provider built from the ActivityModule and networkingProvider. Every presenter
   * provider in this class takes it as an input, so it must be assigned before any of them.
   */
  private Provider<ApiRepository> networkingClientProvider;

  /**
   * ResultCallback provider taken from the ActivityModule. It is the second shared input of every
   * presenter provider.
   */
  private Provider<ResultCallback> listenerProvider;

  /**
   * Presenter-package PayLogPresenter, the one the imports resolve to by simple name. It is used
   * by PayStatusActivity.
   */
  private Provider<PayLogPresenter> payStatusPresenterProvider;

  private MembersInjector<PayStatusActivity> payStatusActivityMembersInjector;

  /**
   * Holds an AccountBindPresenter provider. SplashActivity is its only user.
   */
  private Provider<AccountBindPresenter> splashPresenterProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Holds a CustomerDetailFetcher provider, used by SearchActivity alone.
   */
  private Provider<CustomerDetailFetcher> searchPresenterProvider;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  /**
   * Argument-free injector for PaymentPresenter. Note that PaymentPresenter feeds ICGasActivity,
   * while PaymentActivity gets WxPayPresenter.
   */
  private MembersInjector<PaymentPresenter> icGasPresenterMembersInjector;

  private Provider<PaymentPresenter> icGasPresenterProvider;

  private MembersInjector<ICGasActivity> icGasActivityMembersInjector;

  private Provider<GasInfoPresenter> querySerialPresenterProvider;

  private MembersInjector<QuerySerialActivity> querySerialActivityMembersInjector;

  /**
   * Argument-free injector for LoginPresenter, the first argument of LoginPresenterFactory.create.
   */
  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginPageActivity> loginPageActivityMembersInjector;

  /**
   * Argument-free injector for WxPayPresenter. It lives under the paymentPresenter names, so
   * searching by field name will not find it as WxPayPresenter.
   */
  private MembersInjector<WxPayPresenter> paymentPresenterMembersInjector;

  private Provider<WxPayPresenter> paymentPresenterProvider;

  private MembersInjector<PaymentActivity> paymentActivityMembersInjector;

  /**
   * Provider of CustomerAccountPresenter, read only by the SearchResultActivity injector.
   */
  private Provider<CustomerAccountPresenter> searchResultPresenterProvider;

  private MembersInjector<SearchResultActivity> searchResultActivityMembersInjector;

  /**
   * Provider of CustomerInfoPresenter, read only by the PurchaseGasActivity injector.
   */
  private Provider<CustomerInfoPresenter> purchaseGasPresenterProvider;

  private MembersInjector<PurchaseGasActivity> purchaseGasActivityMembersInjector;

  /**
   * Declared last, but it is assigned before minePresenterProvider in initialize, because the
   * ProfilePresenter factory takes it as its first argument.
   */
  private MembersInjector<ProfilePresenter> minePresenterMembersInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already confirmed that both the
   * module and the AppComponent are set. Every field is filled here, before any inject call can
   * reach the component.
   */
  private AppComponentImpl(Builder builder) {
    // This check only runs when JVM assertions are enabled. build() always passes its own non-null
    // builder, so it does not affect normal use.
    assert builder != null;
    // initialize must run before initialize2. initialize2 reads saleAddPresenterProvider,
    // networkingClientProvider and listenerProvider, which are all assigned in initialize. Swapping
    // these two calls would hand null providers to the sales, customer and qualification
    // injectors.
    initialize(builder);
    // When this returns, every injector read by an inject overload holds the result of its create
    // call.
    initialize2(builder);
  }

  /**
   * Returns a Builder with neither input set. Both bindNetworking and networkManager must be
   * called before build(), or build() throws IllegalStateException.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The order of assignments in this method matters. Each create call is handed the current value
   * of the fields it reads, so a provider must be assigned before any line that passes it on. The
   * networking provider comes first, then the repository and listener, then each presenter, then
   * the injectors that use it. Moving an injector above its presenter would pass it null.
   */
  private void initialize(final Builder builder) {
    // An anonymous Factory bridges AppComponent to the Provider type the other factories expect.
    // Only the reference to the AppComponent is stored, not a client.
    this.networkingProvider =
        new Factory<RetrofitClient>() {
          // The builder's field is read once, when this object is created. If the same Builder is
          // given another AppComponent later, this component keeps the one it was built with.
          private final AppComponent manager = builder.networkManager;

          @Override
          public RetrofitClient get() {
            // Asks the AppComponent for a client on every get call; nothing is cached here. A null
            // client makes Dagger's Preconditions.checkNotNull throw a NullPointerException
            // carrying this message, instead of letting null reach the repository.
            return Preconditions.checkNotNull(
                manager.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The provider is passed, not a RetrofitClient, and nothing during construction calls get on
    // it. So building the component does not itself ask the AppComponent for a client.
    this.networkingClientProvider =
        ApiServiceFactory.create(builder.bindNetworking, networkingProvider);

    // Only the ActivityModule is needed here. The listener does not depend on the networking
    // client.
    this.listenerProvider = ListenerFactory.create(builder.bindNetworking);

    // Presenters of this form are built from the repository and the listener alone. No other
    // per-screen state enters through this component.
    this.payStatusPresenterProvider =
        PayLogPresenter_Factory.create(networkingClientProvider, listenerProvider);

    // PayStatusActivity's injector wraps the provider assigned just above. Every following
    // presenter and injector pair repeats this pattern.
    this.payStatusActivityMembersInjector =
        PayStatusActivityMembersInjector.create(payStatusPresenterProvider);

    // AccountBindPresenter is built from the repository and listener, like the other two-argument
    // presenters.
    this.splashPresenterProvider =
        AccountBindPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(splashPresenterProvider);

    // The fetcher type for SearchActivity is made from the same two shared providers.
    this.searchPresenterProvider =
        CustomerDetailFetcherFactory.create(networkingClientProvider, listenerProvider);

    this.searchActivityMembersInjector =
        SearchActivityMembersInjector.create(searchPresenterProvider);

    // Some presenters also take their own members injector as the first factory argument. That
    // injector is created with no arguments, so it gets nothing from this component. Their
    // remaining inputs are the same repository and listener as the other presenters.
    this.icGasPresenterMembersInjector = PaymentMembersInjector.create();

    this.icGasPresenterProvider =
        PaymentPresenterFactory.create(
            icGasPresenterMembersInjector, networkingClientProvider, listenerProvider);

    // ICGasActivity is the only screen wired to the PaymentPresenter provider.
    this.icGasActivityMembersInjector = ICGasActivityMembersInjector.create(icGasPresenterProvider);

    this.querySerialPresenterProvider =
        GasInfoPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.querySerialActivityMembersInjector =
        QuerySerialActivityMembersInjector.create(querySerialPresenterProvider);

    // LoginPresenter follows the three-argument pattern. Its provider is reused later by
    // WXBindActivity, so it must stay assigned before that injector.
    this.loginPresenterMembersInjector = LoginMembersInjector.create();

    this.loginPresenterProvider =
        LoginPresenterFactory.create(
            loginPresenterMembersInjector, networkingClientProvider, listenerProvider);

    // One of two injectors built from loginPresenterProvider; the other is
    // wxBindActivityMembersInjector.
    this.loginPageActivityMembersInjector =
        LoginPageActivityMembersInjector.create(loginPresenterProvider);

    // WxPayPresenter follows the three-argument pattern. Its provider feeds PaymentActivity.
    this.paymentPresenterMembersInjector = WxPayPresenter_MembersInjector.create();

    this.paymentPresenterProvider =
        WxPayPresenter_Factory.create(
            paymentPresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.paymentActivityMembersInjector =
        PaymentActivityMembersInjector.create(paymentPresenterProvider);

    this.searchResultPresenterProvider =
        CustomerAccountPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.searchResultActivityMembersInjector =
        SearchResultActivity_MembersInjector.create(searchResultPresenterProvider);

    this.purchaseGasPresenterProvider =
        CustomerInfoPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.purchaseGasActivityMembersInjector =
        PurchaseGasActivityMembersInjector.create(purchaseGasPresenterProvider);

    // ProfilePresenter's argument-free injector must exist before ProfilePresenterFactory.create
    // reads it on the next line.
    this.minePresenterMembersInjector = ProfileMembersInjector.create();

    this.minePresenterProvider =
        ProfilePresenterFactory.create(
            minePresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.mineFragmentMembersInjector = MineFragment_MembersInjector.create(minePresenterProvider);

    // HomePresenter's argument-free injector is assigned ahead of the factory that takes it.
    this.homePresenterMembersInjector = HomeMembersInjector.create();

    this.homePresenterProvider =
        HomePresenterFactory.create(
            homePresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(homePresenterProvider);

    // CustomerInfoFetcher comes from the two shared providers and backs the QR-code pay screen.
    this.qrCodePayPresenterProvider =
        CustomerInfoFetcherFactory.create(networkingClientProvider, listenerProvider);

    this.qrCodePayActivityMembersInjector =
        QRCodePayActivityMembersInjector.create(qrCodePayPresenterProvider);

    // ProfileEditPresenter is two-argument. PersonPageActivity is its only user.
    this.personPagePresenterProvider =
        ProfileEditPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.personPageActivityMembersInjector =
        PersonPageActivity_MembersInjector.create(personPagePresenterProvider);

    // PhoneUpdatePresenter's argument-free injector goes first, then its factory, then the
    // ModifyPhoneActivity injector.
    this.modifyPhonePresenterMembersInjector = PhoneUpdateMembersInjector.create();

    this.modifyPhonePresenterProvider =
        PhoneUpdatePresenterFactory.create(
            modifyPhonePresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.modifyPhoneActivityMembersInjector =
        ModifyPhoneActivity_MembersInjector.create(modifyPhonePresenterProvider);

    // ChangePasswordPresenter follows the same three-step order for ModifyPwdActivity.
    this.modifyPwdPresenterMembersInjector = ChangePasswordPresenterMembersInjector.create();

    this.modifyPwdPresenterProvider =
        ChangePasswordPresenterFactory.create(
            modifyPwdPresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.modifyPwdActivityMembersInjector =
        ModifyPwdActivity_MembersInjector.create(modifyPwdPresenterProvider);

    // EntrustPresenter, from the staff package, is built for QueryCodeActivity.
    this.queryCodePresenterProvider =
        EntrustPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.queryCodeActivityMembersInjector =
        QueryCodeActivityMembersInjector.create(queryCodePresenterProvider);

    // PayStaffPresenter is built for PayStaffActivity from the two shared providers.
    this.payStaffPresenterProvider =
        PayStaffPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.payStaffActivityMembersInjector =
        PayStaffActivityMembersInjector.create(payStaffPresenterProvider);

    // The staff-package factory is named PayLogPresenterFactory, without the underscore used by
    // the lpg package's PayLogPresenter_Factory. The imported PayLogPresenter_Factory is the
    // presenter-package one, so both packages' factories must stay fully qualified.
    this.qrCodeStaffPresenterProvider =
        com.fennefen.manager.ui.activity.staff.PayLogPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.qrCodeStaffActivityMembersInjector =
        QRCodeStaffActivityMembersInjector.create(qrCodeStaffPresenterProvider);

    // This provider must be assigned before the card-screen injectors further down, which also
    // read it.
    this.tradeInfoPresenterProvider =
        CustInfoPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.tradeInfoActivityMembersInjector =
        TradeInfoActivityMembersInjector.create(tradeInfoPresenterProvider);

    // StoreListPresenter is two-argument and used only by StoreListActivity.
    this.storeListPresenterProvider =
        StoreListPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.storeListActivityMembersInjector =
        StoreListActivity_MembersInjector.create(storeListPresenterProvider);

    // The lpg-package PayResultPresenter is assigned here for BottleGasActivity.
    this.bottleGasPresenterProvider =
        PayResultPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.bottleGasActivityMembersInjector =
        BottleGasActivity_MembersInjector.create(bottleGasPresenterProvider);

    // The lpg-package PayLogPresenter is reached by its full name, because the simple
    // PayLogPresenter_Factory refers to the presenter package.
    this.lpgQRCodePresenterProvider =
        com.fennefen.manager.ui.activity.lpg.PayLogPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.lpgQRCodeActivityMembersInjector =
        LpgQRCodeActivity_MembersInjector.create(lpgQRCodePresenterProvider);

    // LpgOrderPresenter is two-argument, for LpgOrderActivity alone.
    this.lpgOrderPresenterProvider =
        LpgOrderPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.lpgOrderActivityMembersInjector =
        LpgOrderActivity_MembersInjector.create(lpgOrderPresenterProvider);

    // MoneyMeterPresenter is two-argument, for MoneyMeterActivity alone.
    this.moneyMeterPresenterProvider =
        MoneyMeterPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.moneyMeterActivityMembersInjector =
        MoneyMeterActivity_MembersInjector.create(moneyMeterPresenterProvider);

    // OrderPresenter is assigned once and read by the next two injectors. Both must stay below
    // this line.
    this.orderPresenterProvider =
        OrderPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.orderSumActivityMembersInjector = OrderSumMembersInjector.create(orderPresenterProvider);

    // OrderTabFragment is a fragment, but it is wired the same way as the activities, from the
    // shared order provider.
    this.orderTabFragmentMembersInjector =
        OrderTabFragmentMembersInjector.create(orderPresenterProvider);

    // The OrderDetailPresenter provider is stored as taskPresenterProvider and feeds two screens.
    this.taskPresenterProvider =
        OrderDetailPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.taskDetailActivityMembersInjector =
        TaskDetailActivity_MembersInjector.create(taskPresenterProvider);

    // OrderDetailActivity reuses the provider that TaskDetailActivity got on the line above.
    this.orderDetailActivityMembersInjector =
        OrderDetailMembersInjector.create(taskPresenterProvider);

    // Depends on loginPresenterProvider having been assigned earlier in this method. Moving it
    // above the login block would pass null.
    this.wxBindActivityMembersInjector = WXBindActivityMembersInjector.create(loginPresenterProvider);

    // BillCheckPresenter is two-argument, for BillCheckActivity alone.
    this.billCheckPresenterProvider =
        BillCheckPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.billCheckActivityMembersInjector =
        BillCheckActivityMembersInjector.create(billCheckPresenterProvider);

    // CustomerPresenter backs MyContactsActivity.
    this.contactsPresenterProvider =
        CustomerPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.myContactsActivityMembersInjector =
        MyContactsActivity_MembersInjector.create(contactsPresenterProvider);

    // PaymentLogPresenter backs MyPaymentRecordActivity.
    this.paymentRecordPresenterProvider =
        PaymentLogPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.myPaymentRecordActivityMembersInjector =
        MyPaymentRecordActivity_MembersInjector.create(paymentRecordPresenterProvider);

    // PaymentListPresenter, from the lpg package, backs LpgOrderDetailActivity.
    this.lpgOrderDetailPresenterProvider =
        PaymentListPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.lpgOrderDetailActivityMembersInjector =
        LpgOrderDetailActivity_MembersInjector.create(lpgOrderDetailPresenterProvider);

    // MeterInfoPresenter backs MoreMeterActivity.
    this.moreMeterPresenterProvider =
        MeterInfoPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.moreMeterActivityMembersInjector =
        MoreMeterActivityMembersInjector.create(moreMeterPresenterProvider);

    // OrderModelImpl is made by a factory with the same two inputs as the presenters. It is then
    // handed to two screen injectors.
    this.disposeOrderPresenterProvider =
        OrderModelImpl_Factory.create(networkingClientProvider, listenerProvider);

    this.disposeOrderActivityMembersInjector =
        DisposeOrderActivity_MembersInjector.create(disposeOrderPresenterProvider);

    // Reuses disposeOrderPresenterProvider, so this line must stay after its assignment.
    this.payItemListActivityMembersInjector =
        PayItemListMembersInjector.create(disposeOrderPresenterProvider);

    this.payCodePresenterProvider =
        PayPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.payCodeActivityMembersInjector = PayCodeMembersInjector.create(payCodePresenterProvider);

    // VersionPresenter uses the three-argument form through MembersInjectedPresenterFactory, with
    // an argument-free PresenterMembersInjector.
    this.aboutUsPresenterMembersInjector = PresenterMembersInjector.create();

    this.aboutUsPresenterProvider =
        MembersInjectedPresenterFactory.create(
            aboutUsPresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.aboutUsActivityMembersInjector =
        AboutUsActivity_MembersInjector.create(aboutUsPresenterProvider);

    // HomeStaffActivity is given the about-us presenter provider. Any change to VersionPresenter's
    // inputs reaches this screen too.
    this.homeStaffActivityMembersInjector =
        HomeStaffActivity_MembersInjector.create(aboutUsPresenterProvider);

    // The three card screens reuse the CustInfoPresenter provider built for TradeInfoActivity.
    this.trmlIssueActivityMembersInjector =
        TRMLIssueActivity_MembersInjector.create(tradeInfoPresenterProvider);

    this.leIssueActivityMembersInjector =
        LeIssueActivity_MembersInjector.create(tradeInfoPresenterProvider);

    this.leRestoreActivityMembersInjector =
        LeRestoreActivity_MembersInjector.create(tradeInfoPresenterProvider);

    // CommissionPresenter backs MyCommissionActivity.
    this.commissionPresenterProvider =
        CommissionPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.myCommissionActivityMembersInjector =
        MyCommissionActivity_MembersInjector.create(commissionPresenterProvider);

    // TradePayPresenter backs MarketFeeActivity.
    this.marketFeePresenterProvider =
        TradePayPresenter_Factory.create(networkingClientProvider, listenerProvider);

    this.marketFeeActivityMembersInjector =
        MarketFeeActivity_MembersInjector.create(marketFeePresenterProvider);

    // FollowPresenterImpl's argument-free injector comes first, then its factory, then two screen
    // injectors that share the provider.
    this.followPresenterMembersInjector = FollowPresenterMembersInjector.create();

    this.followPresenterProvider =
        FollowPresenterFactory.create(
            followPresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.followListActivityMembersInjector =
        FollowListActivityMembersInjector.create(followPresenterProvider);

    this.followAddActivityMembersInjector =
        FollowAddActivityMembersInjector.create(followPresenterProvider);

    // ProSalePresenterImpl follows the three-argument pattern for SaleListActivity.
    this.saleListPresenterMembersInjector = ProSalePresenterMembersInjector.create();

    this.saleListPresenterProvider =
        ProSalePresenterFactory.create(
            saleListPresenterMembersInjector, networkingClientProvider, listenerProvider);

    this.saleListActivityMembersInjector =
        SaleListActivityMembersInjector.create(saleListPresenterProvider);

    // SalePresenter's injector and provider are the last assignments in initialize. Their
    // consumers live in initialize2.
    this.saleAddPresenterMembersInjector = SalePresenterMembersInjector.create();

    this.saleAddPresenterProvider =
        SalePresenter_Factory.create(
            saleAddPresenterMembersInjector, networkingClientProvider, listenerProvider);
  }

  /**
   * Finishes the wiring. It reads saleAddPresenterProvider, networkingClientProvider and
   * listenerProvider from initialize, and adds the customer-file and qualification providers and
   * injectors. It makes no null checks of its own; it relies on initialize having run.
   */
  private void initialize2(final Builder builder) {
    // IntentAddActivity, HistoryAddActivity and NewAddActivity all wrap the same SalePresenter
    // provider.
    this.intentAddActivityMembersInjector =
        IntentAddActivityMembersInjector.create(saleAddPresenterProvider);

    this.historyAddActivityMembersInjector =
        HistoryAddActivityMembersInjector.create(saleAddPresenterProvider);

    this.newAddActivityMembersInjector =
        NewAddActivityMembersInjector.create(saleAddPresenterProvider);

    // CustFilePresenter uses the same two shared providers as the presenters in initialize. It is
    // assigned here before its two injectors.
    this.custFilePresenterProvider =
        CustFilePresenterFactory.create(networkingClientProvider, listenerProvider);

    this.custFileActivityMembersInjector =
        CustFileActivityMembersInjector.create(custFilePresenterProvider);

    // CustInfoListActivity shares the CustFilePresenter provider with CustFileActivity.
    this.custInfoListActivityMembersInjector =
        CustInfoListActivityMembersInjector.create(custFilePresenterProvider);

    // QualItemPresenter is two-argument, for QualListActivity.
    this.qualListPresenterProvider =
        QualItemPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.qualListActivityMembersInjector =
        QualListActivityMembersInjector.create(qualListPresenterProvider);

    // ImageUploadPresenter is two-argument, for QualCheckActivity.
    this.qualCheckPresenterProvider =
        ImageUploadPresenterFactory.create(networkingClientProvider, listenerProvider);

    this.qualCheckActivityMembersInjector =
        QualCheckActivityMembersInjector.create(qualCheckPresenterProvider);
  }

  /**
   * Each inject overload forwards its argument to one injector field filled in the constructor.
   * The overloads hold no logic of their own, so a new screen needs a field, an assignment in
   * initialize or initialize2, and an overload here.
   */
  @Override
  public void inject(PayStatusActivity activity) {
    payStatusActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    searchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ICGasActivity activity) {
    icGasActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QuerySerialActivity activity) {
    querySerialActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginPageActivity activity) {
    loginPageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PaymentActivity activity) {
    paymentActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchResultActivity activity) {
    searchResultActivityMembersInjector.injectMembers(activity);
  }

  /**
   * PurchaseGasActivity gets a CustomerInfoPresenter through its injector.
   */
  @Override
  public void inject(PurchaseGasActivity activity) {
    purchaseGasActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MineFragment fragment) {
    mineFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(QRCodePayActivity activity) {
    qrCodePayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PersonPageActivity activity) {
    personPageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPhoneActivity activity) {
    modifyPhoneActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPwdActivity activity) {
    modifyPwdActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QueryCodeActivity activity) {
    queryCodeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PayStaffActivity activity) {
    payStaffActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QRCodeStaffActivity activity) {
    qrCodeStaffActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TradeInfoActivity activity) {
    tradeInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StoreListActivity activity) {
    storeListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BottleGasActivity activity) {
    bottleGasActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LpgQRCodeActivity activity) {
    lpgQRCodeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LpgOrderActivity activity) {
    lpgOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MoneyMeterActivity activity) {
    moneyMeterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderSumActivity activity) {
    orderSumActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses the same OrderPresenter provider as inject(OrderSumActivity).
   */
  @Override
  public void inject(OrderTabFragment fragment) {
    orderTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TaskDetailActivity activity) {
    taskDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(OrderDetailActivity activity) {
    orderDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Hands the activity a presenter from the login provider.
   */
  @Override
  public void inject(WXBindActivity activity) {
    wxBindActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BillCheckActivity activity) {
    billCheckActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyContactsActivity activity) {
    myContactsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyPaymentRecordActivity activity) {
    myPaymentRecordActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LpgOrderDetailActivity activity) {
    lpgOrderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MoreMeterActivity activity) {
    moreMeterActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DisposeOrderActivity activity) {
    disposeOrderActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Injects from the OrderModelImpl provider shared with DisposeOrderActivity.
   */
  @Override
  public void inject(PayItemListActivity activity) {
    payItemListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PayCodeActivity activity) {
    payCodeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AboutUsActivity activity) {
    aboutUsActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Served by the VersionPresenter provider, the same as AboutUsActivity.
   */
  @Override
  public void inject(HomeStaffActivity activity) {
    homeStaffActivityMembersInjector.injectMembers(activity);
  }

  /**
   * This and the LeIssue and LeRestore overloads go through injectors built from the
   * CustInfoPresenter provider.
   */
  @Override
  public void inject(TRMLIssueActivity activity) {
    trmlIssueActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LeIssueActivity activity) {
    leIssueActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LeRestoreActivity activity) {
    leRestoreActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyCommissionActivity activity) {
    myCommissionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MarketFeeActivity activity) {
    marketFeeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FollowListActivity activity) {
    followListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FollowAddActivity activity) {
    followAddActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SaleListActivity activity) {
    saleListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The three sale-add screens here each have their own injector, all wrapping one SalePresenter
   * provider.
   */
  @Override
  public void inject(IntentAddActivity activity) {
    intentAddActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HistoryAddActivity activity) {
    historyAddActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewAddActivity activity) {
    newAddActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CustFileActivity activity) {
    custFileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Shares the CustFilePresenter provider with inject(CustFileActivity).
   */
  @Override
  public void inject(CustInfoListActivity activity) {
    custInfoListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QualListActivity activity) {
    qualListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The QualCheckActivity injector is assigned in initialize2, like the other qualification and
   * customer-file injectors.
   */
  @Override
  public void inject(QualCheckActivity activity) {
    qualCheckActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Gathers the two inputs of the component. Setters return the builder for chaining, and a second
   * call to a setter replaces the earlier value.
   */
  public static final class Builder {
    /**
     * This supplies both the ApiRepository, built from the networking client, and the screen as ResultCallback.
     */
    private ActivityModule bindNetworking;
    /**
     * Source of the RetrofitClient. Its reference is captured by networkingProvider when build()
     * runs.
     */
    private AppComponent networkManager;

    /**
     * Private, so instances come only from newBuilder().
     */
    private Builder() {}

    /**
     * Checks the module first, then the AppComponent. If neither was set, the message names only
     * ActivityModule. Each call builds a new, independent component from the builder's current
     * values.
     */
    public ActivityComponent build() {
      // Also catches a builder whose setter was never called. A null argument to the setter is
      // rejected earlier, inside the setter.
      if (bindNetworking == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (networkManager == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes this builder to the constructor, which reads both fields during initialize.
      return new AppComponentImpl(this);
    }

    /**
     * Null is rejected at once by Dagger's Preconditions.checkNotNull, so a bad argument fails
     * here rather than inside build().
     */
    public Builder bindNetworking(ActivityModule bindNetworking) {
      this.bindNetworking = Preconditions.checkNotNull(bindNetworking);
      return this;
    }

    /**
     * Null is rejected at once here too. The stored reference is read when the component is built.
     */
    public Builder networkManager(AppComponent networkManager) {
      this.networkManager = Preconditions.checkNotNull(networkManager);
      return this;
    }
  }
}
