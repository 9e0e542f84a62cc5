package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;

public interface ChargeContract {

    /**
     * Success and failure both arrive as untyped BaseDataBean.
     */
    interface View extends ResultCallback<Presenter> {
        void showChargeResult(BaseDataBean bean);
        void showChargeError(BaseDataBean error);
    }

    interface Presenter {

    }
}
