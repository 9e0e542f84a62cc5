/*
 * Declares the view for password changes, which gets the whole untyped BaseDataBean answer; its
 * Presenter interface declares no methods.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;

public interface PasswordContract {

    interface View2 extends ResultCallback<Presenter> {
        void showPasswordResult(BaseDataBean result);
    }

    interface Presenter {

    }
}
