/*
 * Pairs a view and presenter that load one customer by code and update the account from a
 * parameter map. The view gets the profile and the update answer through separate callbacks, and
 * it has its own call to hide the profile loading state.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import java.util.Map;

public interface CustomerProfileContract {

    interface View2 extends ResultCallback<Presenter> {
        void showCustomerProfile(BaseDataBean<CustInfoBean> bean);
        /**
         * The answer of updateAccount arrives as the whole BaseDataBean, not as a message.
         */
        void showAccountUpdated(BaseDataBean result);
        void hideProfileLoading();
    }

    interface Presenter {
        void loadCustomer(String custCode);
        void updateAccount(Map<String, String> params);
    }
}
