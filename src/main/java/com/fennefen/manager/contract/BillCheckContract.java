/*
 * Pairs a view and presenter for bill checks: loading by customer code yields a typed list, and
 * submitting a parameter map yields an untyped BaseDataBean result.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BillCheckBean;

import java.util.List;
import java.util.Map;

public class BillCheckContract {
    public interface View2 extends ResultCallback<Presenter> {
        void showBillChecks(BaseDataBean<List<BillCheckBean>> bean);
        void showResult(BaseDataBean bean);
    }
    public interface Presenter {
        void loadBillCheck(String custCode);
        void submitBillCheck(Map<String, String> params);
    }
}
