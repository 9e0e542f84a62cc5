/*
 * Declares the manager server's endpoints for Retrofit, which turns each method into an HTTP
 * request. Nothing is sent until the returned Call is executed or enqueued, and a Call runs only
 * once, so clone() it to repeat a request. Form methods send each entry of their map as one form
 * field, so callers build a fresh Map per request. Most replies come in the BaseDataBean envelope,
 * whose type argument tells the JSON converter what to build for the payload.
 * MultipartHelper.createParts builds the part list that multiImageUpload sends.
 */
package com.fennefen.manager.networking;

import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.BillCheckBean;
import com.fennefen.manager.model.CheckJFBean;
import com.fennefen.manager.model.CommissionBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.DataListBean;
import com.fennefen.manager.model.EntrustBean;
import com.fennefen.manager.model.FollowItemBean;
import com.fennefen.manager.model.GasInfoBean;
import com.fennefen.manager.model.ImageUploadBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.LpgOrderBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.MarketOrderBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.model.RealNameBean;
import com.fennefen.manager.model.RegionCenterBean;
import com.fennefen.manager.model.SaleTypeBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.model.StoreBean;
import com.fennefen.manager.model.SupportWXBean;
import com.fennefen.manager.model.TotalPriceBean;
import com.fennefen.manager.model.UserHeaderBean;
import com.fennefen.manager.model.VersionBean;
import com.fennefen.manager.model.WriteCardLogBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The manager server's API: every call is a form POST to R.string.base_url +
 * "controller/<module>/<name>.do", except uploadUserInfo (the image as the raw body) and
 * multiImageUpload (multipart, one part "file" per image). Replies are JSON.
 */
public interface ServiceApi {
    /**
     * The paths have no leading slash, so they resolve under the base URL's own path, and Retrofit
     * refuses a base URL that does not end in "/". A null map, null key or null value makes
     * Retrofit reject the request when it is built.
     */
    @FormUrlEncoded
    @POST("controller/user/login.do")
    Call<BaseDataBean<LoginInfoBean>> login(@FieldMap Map<String, String> map);

    /**
     * The raw BaseDataBean has no type argument, so the converter has nothing to bind the payload
     * to and only the envelope's own fields are typed; the same holds for each raw BaseDataBean
     * below.
     */
    @FormUrlEncoded
    @POST("controller/user/authUser.do")
    Call<BaseDataBean> authUser(@FieldMap Map<String, String> map);

    /**
     * Same reply type as login, so one LoginInfoBean handler can serve both sign-in routes.
     */
    @FormUrlEncoded
    @POST("controller/user/pinlogin.do")
    Call<BaseDataBean<LoginInfoBean>> pinlogin(@FieldMap Map<String, String> map);

    /**
     * The RequestBody goes out unchanged and its media type becomes the request's Content-Type;
     * there is no form encoding here, so any other data has to travel inside the body itself.
     */
    @POST("controller/user/uploadUserInfo.do")
    Call<BaseDataBean<UserHeaderBean>> uploadUserInfo(@Body RequestBody body);

    @FormUrlEncoded
    @POST("controller/user/uploadGenderNick.do")
    Call<BaseDataBean> uploadGenderNick(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/user/getLoginCode.do")
    Call<BaseDataBean> getLoginCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/user/updateUserPwd.do")
    Call<BaseDataBean> updateUserPwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/user/updateUserPhone.do")
    Call<BaseDataBean> updateUserPhone(@FieldMap Map<String, String> map);

    /**
     * The payload is a JSON array bound to a List of GasInfoBean, and an empty array gives an
     * empty list.
     */
    @FormUrlEncoded
    @POST("controller/cust/getCodeById.do")
    Call<BaseDataBean<List<GasInfoBean>>> getCodeById(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/cust/findCustInfoByCode.do")
    Call<BaseDataBean<CustInfoBean>> findCustInfoByCode(@FieldMap Map<String, String> map);

    /**
     * TotalPriceBean takes StepGasPriceBean as its type argument; gasTierByAmount below returns
     * this exact reply type, so one handler can parse both.
     */
    @FormUrlEncoded
    @POST("controller/pay/getPriceByGasCount.do")
    Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> getPriceByGasCount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getWxPayMsg.do")
    Call<BaseDataBean<SupportWXBean>> getWxPayMsg(@FieldMap Map<String, String> map);

    /**
     * getUnionPaySeriNum, getWXPayInfo, getWXPayQRCode and getAliPayMsg all decode into
     * PayResultBean, as do the scan-pay, Tn and applet calls further down.
     */
    @FormUrlEncoded
    @POST("controller/pay/getUnionPaySeriNum.do")
    Call<BaseDataBean<PayResultBean>> getUnionPaySeriNum(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getWXPayInfo.do")
    Call<BaseDataBean<PayResultBean>> getWXPayInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getWXPayQRCode.do")
    Call<BaseDataBean<PayResultBean>> getWXPayQRCode(@FieldMap Map<String, String> map);

    /**
     * PayLogBean here is the same reply type as in getPayLogForLPG, isActiveTime and
     * queryOrderPayLog.
     */
    @FormUrlEncoded
    @POST("controller/pay/getPayResultInfo.do")
    Call<BaseDataBean<PayLogBean>> getPayResultInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getPayMethodSupport.do")
    Call<BaseDataBean<PaySupportBean>> getPayMethodSupport(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getAliPayMsg.do")
    Call<BaseDataBean<PayResultBean>> getAliPayMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/checkPayStatus.do")
    Call<BaseDataBean> checkPayStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getEntrustStatus.do")
    Call<BaseDataBean<EntrustBean>> getEntrustStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/getGasShopForMgr.do")
    Call<BaseDataBean<List<StoreBean>>> getGasShopForMgr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/wxScanPayForLPG.do")
    Call<BaseDataBean<PayResultBean>> wxScanPayForLPG(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/zfbScanPayForLPG.do")
    Call<BaseDataBean<PayResultBean>> zfbScanPayForLPG(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/getPayLogForLPG.do")
    Call<BaseDataBean<PayLogBean>> getPayLogForLPG(@FieldMap Map<String, String> map);

    /**
     * Three nested levels: an outer LpgOrderBean whose type argument is a list of LpgOrderBean,
     * each of which holds a list of raw LpgOrderBean, so the innermost level leaves its own type
     * argument unbound. marketOrderStatistics uses the same layout with MarketOrderBean.
     */
    @FormUrlEncoded
    @POST("controller/lpg/getLpgOrderList.do")
    Call<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>> getLpgOrderList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/checkLpgPayment.do")
    Call<BaseDataBean<LpgPaymentBean>> checkLpgPayment(@FieldMap Map<String, String> map);

    /**
     * Returns the same CustInfoBean as findCustInfoByCode, so a customer found by card number can
     * go through the same handling as one found by code.
     */
    @FormUrlEncoded
    @POST("controller/cust/findCustCodeInfoByCardNo.do")
    Call<BaseDataBean<CustInfoBean>> findCustCodeInfoByCardNo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/checkCardPayment.do")
    Call<BaseDataBean<CheckJFBean>> checkCardPayment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/isActiveTime.do")
    Call<BaseDataBean<PayLogBean>> isActiveTime(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getPosPayOrder.do")
    Call<BaseDataBean<PosPayBean>> getPosPayOrder(@FieldMap Map<String, String> map);

    /**
     * The declared LinkedList lets the converter build that concrete class; changing it to List
     * changes the class callers receive.
     */
    @FormUrlEncoded
    @POST("controller/workOrder/getPaperListByUserNameAndType.do")
    Call<BaseDataBean<LinkedList<OrderItemBean>>> getPaperListByUserNameAndType(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/queryOrderPayLog.do")
    Call<BaseDataBean<PayLogBean>> queryOrderPayLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getPaperInfo.do")
    Call<BaseDataBean<OrderItemBean>> getPaperInfo(@FieldMap Map<String, String> map);

    /**
     * Not wrapped in BaseDataBean: the whole JSON reply maps onto BaseMeterialBean, so code that
     * reads BaseDataBean's fields cannot read it. getMaterialsByPaperId (BaseCostBean),
     * getRealNameByUserName (RealNameBean) and getOrgByCompCode (BaseOrgBean) are likewise
     * unwrapped.
     */
    @FormUrlEncoded
    @POST("controller/workOrder/getMeterialDetail.do")
    Call<BaseMeterialBean> getMeterialDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/changeDoPersonOfPapers.do")
    Call<BaseDataBean> changeDoPersonOfPapers(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/addRemarkContent.do")
    Call<BaseDataBean> addRemarkContent(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getWxTnForOrder.do")
    Call<BaseDataBean<PayResultBean>> getWxTnForOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getZFBTnForOrder.do")
    Call<BaseDataBean<PayResultBean>> getZFBTnForOrder(@FieldMap Map<String, String> map);

    /**
     * This is the only map here with Object values. Each value is sent in its string form
     * (toString unless a registered converter supplies a string conversion), so a list or bean
     * arrives as that text.
     */
    @FormUrlEncoded
    @POST("controller/workOrder/finishPaper.do")
    Call<BaseDataBean> finishPaper(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getMaterialsByPaperId.do")
    Call<BaseCostBean<List<MaterialInfoBean>>> getMaterialsByPaperId(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getMeterSpecInfo.do")
    Call<BaseDataBean<List<String>>> getMeterSpecInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getMeterFacInfo.do")
    Call<BaseDataBean<List<MeterFacBean>>> getMeterFacInfo(@FieldMap Map<String, String> map);

    /**
     * The route name differs from the method name, so match this call to the server by its path,
     * not by the method.
     */
    @FormUrlEncoded
    @POST("controller/workOrder/getRealNameByCompCodeAndUserName.do")
    Call<RealNameBean> getRealNameByUserName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getFlowUserByPaperID.do")
    Call<BaseDataBean<List<String>>> getFlowUserByPaperID(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/cust/getBillLog.do")
    Call<BaseDataBean<List<BillCheckBean>>> getBillLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/cust/fixBill.do")
    Call<BaseDataBean> fixBill(@FieldMap Map<String, String> map);

    /**
     * CustListBean wraps lists of several element types here and below: LoginInfoBean,
     * PaymentLogBean, WriteCardLogBean, LpgPaymentBean and CommissionBean.
     */
    @FormUrlEncoded
    @POST("controller/user/querySqUser.do")
    Call<BaseDataBean<CustListBean<LoginInfoBean>>> querySqUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/findMyRecord.do")
    Call<BaseDataBean<CustListBean<PaymentLogBean>>> findMyRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/findWriteCardRecord.do")
    Call<BaseDataBean<CustListBean<WriteCardLogBean>>> findWriteCardRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/lpg/findLpgOrderDetail.do")
    Call<BaseDataBean<CustListBean<LpgPaymentBean>>> findLpgOrderDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/cust/getMoreMeterInfo.do")
    Call<BaseDataBean<List<MeterInfoBean>>> getMoreMeterInfo(@FieldMap Map<String, String> map);

    /**
     * The path string and the method name are spelled differently, and the path string is what
     * reaches the server. InsuranceBean comes from the kfapp package, not from manager.model.
     */
    @FormUrlEncoded
    @POST("controller/user/queryCustInsuance.do")
    Call<BaseDataBean<InsuranceBean>> queryCustInsurance(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getWxPaymentForApplet.do")
    Call<BaseDataBean<PayResultBean>> getWxPaymentForApplet(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/workOrder/getAreaByComp.do")
    Call<BaseDataBean<List<AreaBean>>> getAreaByComp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/app/getAppVersion.do")
    Call<BaseDataBean<VersionBean>> getAppVersion(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/app/getOrgByCompCode.do")
    Call<BaseOrgBean> getOrgByCompCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/user/getCommissionList.do")
    Call<BaseDataBean<CustListBean<CommissionBean>>> getCommissionList(@FieldMap Map<String, String> map);

    /**
     * Returns the raw ResponseBody with no JSON conversion, so the caller has to read it and close
     * it, because a body that is never closed holds its connection.
     */
    @FormUrlEncoded
    @POST("controller/user/authCode.do")
    Call<ResponseBody> authCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/user/sendsms3.do")
    Call<BaseDataBean> sendsms3(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/market/wxScanforMarket.do")
    Call<BaseDataBean<PayResultBean>> wxScanforMarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/market/zfbScanforMarket.do")
    Call<BaseDataBean<PayResultBean>> zfbScanforMarket(@FieldMap Map<String, String> map);

    /**
     * Shares PosPayBean with getPosPayOrder, while the two market scan calls above decode into
     * PayResultBean.
     */
    @FormUrlEncoded
    @POST("controller/market/skPayforMarket.do")
    Call<BaseDataBean<PosPayBean>> skPayforMarket(@FieldMap Map<String, String> map);

    /**
     * This check and fixMarketPayState both return LpgPaymentBean, the same type as
     * checkLpgPayment.
     */
    @FormUrlEncoded
    @POST("controller/market/checkMarketPayState.do")
    Call<BaseDataBean<LpgPaymentBean>> checkMarketPayState(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/market/fixMarketPayState.do")
    Call<BaseDataBean<LpgPaymentBean>> fixMarketPayState(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/market/marketOrderStatistics.do")
    Call<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>> marketOrderStatistics(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/market/marketOrderInfo.do")
    Call<BaseDataBean<CustListBean<LpgPaymentBean>>> marketOrderInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/saveAutoReadLog.do")
    Call<BaseDataBean> saveAutoReadLog(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/gasTierByAmount.do")
    Call<BaseDataBean<TotalPriceBean<StepGasPriceBean>>> gasTierByAmount(@FieldMap Map<String, String> map);

    /**
     * BaseSaleBean carries FollowItemBean here and ProSaleItemBean for getSaleList.
     */
    @FormUrlEncoded
    @POST("controller/sale/getFollowList.do")
    Call<BaseDataBean<BaseSaleBean<FollowItemBean>>> getFollowList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/addFollowData.do")
    Call<BaseDataBean> addFollowData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/getSaleList.do")
    Call<BaseDataBean<BaseSaleBean<ProSaleItemBean>>> getSaleList(@FieldMap Map<String, String> map);

    /**
     * getAllRegionalCenter and getOrgListByRegionId share the RegionCenterBean list type.
     */
    @FormUrlEncoded
    @POST("controller/sale/getAllRegionalCenter.do")
    Call<BaseDataBean<List<RegionCenterBean>>> getAllRegionalCenter(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/getOrgListByRegionId.do")
    Call<BaseDataBean<List<RegionCenterBean>>> getOrgListByRegionId(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/getCategoryList.do")
    Call<BaseDataBean<List<SaleTypeBean>>> getCategoryList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/addProjectSales.do")
    Call<BaseDataBean> addProjectSales(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/sale/updateProjectSales.do")
    Call<BaseDataBean> updateProjectSales(@FieldMap Map<String, String> map);

    /**
     * Each MultipartBody.Part is added as built, with its own name and headers, so the annotation
     * takes no part name. An empty list fails when the request is built, because OkHttp's
     * multipart builder needs at least one part. The reply lists one ImageUploadBean per entry of
     * the returned array.
     */
    @Multipart
    @POST("controller/file/multiImageUpload.do")
    Call<BaseDataBean<List<ImageUploadBean>>> multiImageUpload(@Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("controller/sale/deleteProjectSales.do")
    Call<BaseDataBean> deleteProjectSales(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/cust/iotImeiInit.do")
    Call<BaseDataBean> iotImeiInit(@FieldMap Map<String, String> map);

    /**
     * Declared as ArrayList, which CustFilePresenter passes to its view unchanged.
     */
    @FormUrlEncoded
    @POST("controller/cust/findCustFiles.do")
    Call<BaseDataBean<ArrayList<CustFileBean>>> findCustFiles(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getAwardInfo.do")
    Call<BaseDataBean<AwardInfoBean>> getAwardInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/pay/getAwardAmount.do")
    Call<BaseDataBean<AwardBean>> getAwardAmount(@FieldMap Map<String, String> map);

    /**
     * DataListBean is a list wrapper distinct from CustListBean, and this is the only method here
     * that uses it.
     */
    @FormUrlEncoded
    @POST("controller/qual/qualQueryInfo.do")
    Call<BaseDataBean<DataListBean<QualItemBean>>> qualQueryInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("controller/qual/verifyGasQual.do")
    Call<BaseDataBean> verifyGasQual(@FieldMap Map<String, String> map);
}
