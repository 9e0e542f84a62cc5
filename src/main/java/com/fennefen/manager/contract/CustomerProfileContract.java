package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;

public interface CustomerProfileContract {

    interface View extends ResultCallback<Presenter> {
        void showCustomerProfile(BaseDataBean<CustInfoBean> bean);
        /**
         * The error arrives as the whole BaseDataBean, not as a message.
         */
        void showProfileError(BaseDataBean error);
        void hideProfileLoading();
    }

    interface Presenter {

    }
}
