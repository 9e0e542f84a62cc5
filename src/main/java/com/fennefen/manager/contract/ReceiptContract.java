package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;

public interface ReceiptContract {

    /**
     * Adds nothing beyond ResultCallback of this contract's Presenter.
     */
    interface View extends ResultCallback<Presenter> {

    }

    interface Presenter {

    }
}
