/*
 * Pairs an LPG order screen with its presenter. Presenter is an empty marker, and View2 takes
 * order lists and market order statistics as unwrapped nested beans, with errors going through the
 * ResultCallback it extends.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.LpgOrderBean;
import com.fennefen.manager.model.MarketOrderBean;

import java.util.List;

public class LpgOrderContract {

    public interface Presenter {

    }

    public interface View2 extends ResultCallback<Presenter> {

        void showLpgOrders(LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>> data);
        void showMarketOrders(MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>> data);
    }
}
