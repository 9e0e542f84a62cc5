/*
 * Pairs a view and presenter that fetch version information and organisations from parameter maps;
 * the version arrives in BaseDataBean, while showOrg takes a BaseOrgBean directly.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.VersionBean;
import java.util.Map;

public interface VersionContract {
    interface View2 extends ResultCallback<Presenter> {
        void showVersion(BaseDataBean<VersionBean> bean);
        void showOrg(BaseOrgBean org);
    }
    interface Presenter {
        void fetchVersion(Map<String, String> params);
        void fetchOrgs(Map<String, String> params);
    }
}
