/*
 * Pairs a view and presenter for customer records: both load methods take a parameter map, one
 * answering with an ArrayList of CustFileBean and the other with a single CustInfoBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustFileBean;
import com.fennefen.manager.model.CustInfoBean;

import java.util.ArrayList;
import java.util.Map;

public interface CustFileContract {

    interface View2 extends ResultCallback<Presenter> {
        void showCustFiles(BaseDataBean<ArrayList<CustFileBean>> bean);
        void showCustInfo(BaseDataBean<CustInfoBean> bean);
    }

    interface Presenter {
        void loadCustFiles(Map<String, String> params);
        void loadCustInfo(Map<String, String> params);
    }
}
