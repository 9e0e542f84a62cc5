/*
 * Declares a view and presenter with no methods beyond those that ResultCallback supplies.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;

public interface ReceiptContract {

    interface View2 extends ResultCallback<Presenter> {

    }

    interface Presenter {

    }
}
