/*
 * Pairs a view and presenter for the user's header profile. The presenter uploads an avatar by
 * file path and updates sex, nickname or a profile map. The view gets the header bean, plus an
 * untyped success callback for each of the sex, nickname and profile updates.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.UserHeaderBean;
import java.util.Map;

public interface UserHeaderContract {

    interface View2 extends ResultCallback<Presenter> {
        void showUserHeader(BaseDataBean<UserHeaderBean> bean);
        void onUpdateSexSuccess(BaseDataBean result);
        void onUpdateNickNameSuccess(BaseDataBean result);
        void onUpdateProfileSuccess(BaseDataBean result);
    }

    interface Presenter {
        void uploadAvatar(String userId, String avatarPath);
        void updateSex(String userId, String sex);
        void updateNickName(String userId, String nickName);
        void updateProfile(Map<String, String> map);
    }
}
