/*
 * Pairs a view and presenter in which bindAccount sends a user ID and access token, and the view's
 * single callback takes an untyped BaseDataBean.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;

public interface ResultContract {

    interface View2 extends ResultCallback<Presenter> {
        void showResult(BaseDataBean bean);
    }

    interface Presenter {
        void bindAccount(String userId, String accessToken);
    }
}
