package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;

public interface ChargeContract {

    /**
     * Success and failure both arrive as untyped BaseDataBean.
     */
    interface View2 extends ResultCallback<Presenter> {
        void showChargeResult(BaseDataBean bean);
        void showChargeError(BaseDataBean error);
    }

    interface Presenter {
        void requestPhoneCode(String phone);
        void updatePhone(String phone, String code, String passWord, String userId);
    }
}
