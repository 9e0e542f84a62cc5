/*
 * Defines how the follow list screen and its presenter talk: the view shows a page of follow items
 * and the result of adding one, and receives its presenter through ResultCallback.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.FollowItemBean;

public interface FollowContract {

    interface FollowView extends ResultCallback<FollowContract.FollowPresenter> {

        void showFollowList(BaseDataBean<BaseSaleBean<FollowItemBean>> orgList);

        void showAddResult(BaseDataBean info);
    }

    /**
     * Declares no methods, so the activities hold FollowPresenterImpl itself to load or add
     * follows.
     */
    interface FollowPresenter {
    }

}
