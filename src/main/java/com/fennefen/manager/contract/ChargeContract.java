package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;

public interface ChargeContract {

    /**
     * The sent code and the changed phone number both arrive as untyped BaseDataBean; failures go
     * to onResult.
     */
    interface View2 extends ResultCallback<Presenter> {
        void showCodeSent(BaseDataBean bean);
        void showPhoneUpdated(BaseDataBean bean);
    }

    interface Presenter {
        void requestPhoneCode(String phone);
        void updatePhone(String phone, String code, String passWord, String userId);
    }
}
