/*
 * Holds the HTTP endpoint addresses the app calls, as public static Strings. Most entries are
 * built once, when the class initializes, by putting an endpoint path into the %s of a base
 * template with String.format. There are three templates: baseUrl for the .do service calls,
 * zrdsBaseUrl for the insurance query, and phoneFileBaseUrl for file upload, version check and app
 * download. The fields are not final, but the built URLs are fixed at initialization, so
 * reassigning a base template later leaves them unchanged.
 */
package com.fennefen.kfapp.api;

public class ApiUrls {

    /**
     * The single %s is replaced by the endpoint path, so "login.do" gives
     * ".../custappservice/login.do". This field must stay above every field that formats it,
     * because Java rejects a static initializer that reads a field declared below it.
     */
    public static String baseUrl = "http://mobile.gasservice.example:8080/custappservice/%s";
    /**
     * Only queryCustInsuranceUrl is built from this template, and its path includes a
     * controller/user/ prefix of its own.
     */
    public static String zrdsBaseUrl = "http://portal.company.example/%s";

    /**
     * This is a complete address, not built from a template, so changing baseUrl or zrdsBaseUrl
     * does not affect it; the part after # is a fragment route within the page.
     */
    public static String insuranceUrl = "https://portal.company.example/controller/phone/ZRYX/index.html#/insurance";// 保险网页

    /**
     * String.format runs once during class initialization, and the result is a fixed string from
     * then on.
     */
    public static String loginUrl = String.format(baseUrl, "login.do");
    // 获取抄表区间数
    public static String queryVolumeUrl = String.format(baseUrl, "queryVolume.do");
    // 下载用户资料
    public static String downloadVolumeUserUrl = String.format(baseUrl, "downloadVolumeUser.do");
    // 下载返回用户资料
    public static String downloadVolumeGsfUrl = String.format(baseUrl, "downloadVolumeGsf.do");
    // 获取抄表任务
    public static String queryRelevanceInfoUrl = String.format(baseUrl, "queryRelevanceInfo.do");
    // 上传用户抄表记录
    public static String uploadVolumeUserUrl = String.format(baseUrl, "uploadVolumeUser.do");
    // 上传返回用户抄表记录
    public static String uploadVolumeGsfUrl = String.format(baseUrl, "uploadVolumeGsf.do");

    // 下载安检任务数据
    public static String downSecurityTaskListUrl = String.format(baseUrl, "downSecurityTaskList.do");
    // 安检查询任务状态
    public static String queryTaskStatusUrl = String.format(baseUrl, "queryTaskStatus.do");
    // 安检任务抄表用户查询
    public static String taskCustcodeTotalUrl = String.format(baseUrl, "taskCustcodeTotal.do");
    // 根据任务编号安检任务用户信息查询
    public static String queryTotalByRwbhUrl = String.format(baseUrl, "queryTotalByRwbh.do");
    /**
     * This has the same form as the others: baseUrl with the endpoint path put in place of %s.
     */
    public static String downSecurityCheckUserForbackUrl = String.format(baseUrl, "downSecurityCheckUserForback.do");
    // 获取安全检查用户
    public static String downSecurityCheckUserUrl = String.format(baseUrl, "downSecurityCheckUser.do");
    /**
     * The value is built the same way as its neighbours, and only the path after custappservice/
     * differs.
     */
    public static String endTaskUrl = String.format(baseUrl, "endTask.do");
    // 随机定级查询
    public static String downRqjsbjssUrl = String.format(baseUrl, "downRqjsbjss.do");
    // 上传隐患
    public static String uploadDangerDetailUrl = String.format(baseUrl, "uploadDangerDetail.do");


    // 随机定级提交
    public static String uploadSecurityCheckUrl = String.format(baseUrl, "uploadSecurityCheck.do");
    // 获取用户互动交表参数
    public static String getCustMutualCodeUrl = String.format(baseUrl, "getCustMutualCode.do");
    // 获取app用户互动交表参数
    public static String getAppMutualCodeUrl = String.format(baseUrl, "getAppMutualCode.do");

    // 获取客户信息
    public static String getCustomerInfoUrl = String.format(baseUrl, "getCustomerInfo.do");
    /**
     * This and getCustBalanceUrl differ from getCustomerInfoUrl only in the path string passed to
     * the template.
     */
    public static String getCustomerInfoBatchUrl = String.format(baseUrl, "getCustomerInfoBatch.do");
    public static String getCustBalanceUrl = String.format(baseUrl, "getCustBalance.do");
    //查询客户信息
    public static String queryCustomerUrl = String.format(baseUrl, "queryCustomer.do");
    // 更新客户信息
    public static String updateCustomerInfoUrl = String.format(baseUrl, "updateCustomerInfo.do");
    // 客户信息申报查询
    public static String querySSSBUrl = String.format(baseUrl, "querySSSB.do");
    // 客户信息申报录入
    public static String updateSSSBUrl = String.format(baseUrl, "updateSSSB.do");

    //查询户主信息
    public static String getHouseHolderInfoJsonUrl = String.format(baseUrl, "getHouseHolderInfoJson.do");

    //保存户主信息
    public static String saveHouseHolderJsonInfoUrl = String.format(baseUrl, "saveHouseHolderJsonInfo.do");
    //获得住房家庭成员信息
    public static String getMemberInfoListJsonUrl = String.format(baseUrl, "getMemberInfoListJson.do");
    //保存住房家庭成员信息
    public static String saveMemberJsonInfoUrl = String.format(baseUrl, "saveMemberJsonInfo.do");
    //获取家庭燃气设备信息
    public static String getGasFacilityInfoJsonUrl = String.format(baseUrl, "getGasFacilityInfoJson.do");

    //保存家庭燃气设备信息
    public static String saveGasFacilityJsonInfoUrl = String.format(baseUrl, "saveGasFacilityJsonInfo.do");
    //获取厨房设备数据信息
    public static String getKitchenFacilityInfoListJsonUrl = String.format(baseUrl, "getKichenFacilityInfoListJson.do");
    //保存厨房设备数据信息
    public static String saveKitchenFacilityJsonInfoUrl = String.format(baseUrl, "saveKichenFacilityJsonInfo.do");
    //获取家庭其它设备数据信息
    public static String getHomeOthersInfoListJsonUrl = String.format(baseUrl, "getHomeOthersInfoListJson.do");
    //提交家庭其它设备数据信息
    public static String saveHomeOthersJsonInfoUrl = String.format(baseUrl, "saveHomeOthersJsonInfo.do");
    //获取历史账单
    public static String getHistBillingListUrl = String.format(baseUrl, "getHistBillingList.do");
    /**
     * This is the last of the baseUrl endpoints apart from queryLastRecordUrl, and it is built the
     * same way.
     */
    public static String queryAntitheftclaspNoUrl = String.format(baseUrl, "queryAntitheftclaspNo.do");
    //获取客户投保信息
    public static String queryCustInsuranceUrl = String.format(zrdsBaseUrl,"controller/user/queryCustInsuance.do");

    //获取用户最新抄表记录
    public static String queryLastRecordUrl = String.format(baseUrl, "queryLastRecord.do");

    /**
     * A third template with its own host; it is declared before the three fields below because
     * they format it.
     */
    public static String phoneFileBaseUrl = "http://www.company.example/phonefileser/%s";
    /**
     * Unlike the other endpoints, the path is "upload" with no .do suffix, so the resulting URL
     * ends in /phonefileser/upload.
     */
    public static String uploadUrl = String.format(phoneFileBaseUrl, "upload");
    /**
     * The value is phoneFileBaseUrl with "queryVersion.do" put in place of %s.
     */
    public static String queryVersionUrl = String.format(phoneFileBaseUrl, "queryVersion.do");
    /**
     * The value is phoneFileBaseUrl with "downApp.do" put in place of %s.
     */
    public static String downAppUrl = String.format(phoneFileBaseUrl, "downApp.do");


}
