/*
 * Checks the staff home page built through StaffStart: the menu grid's titles and the activities
 * its entries start, the printer service binding across the page's lifecycle, the toast on a first
 * back press, and the update dialog when the stub server offers a newer version. The update test
 * changes the static version records and puts them back in a finally block, so other tests see the
 * old values.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.TextView;

import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.activity.readmeter.TypeSelectActivity;
import com.fennefen.kfapp.activity.safecheck.SafeCheckTaskListActivity;
import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.order.OrderSumActivity;
import com.fennefen.manager.ui.activity.sale.SaleItemActivity;
import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Records;
import server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The staff home page: its menu, the entries into the other modules, the version check, the printer service, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeStaffActivityTest {

    @Test
    public void staffMenuShowsTheJobsAndOpensThem() {
        HomeStaffActivity home = StaffStart.home();
        assertEquals("zhangsan  工号：zs1001", ((TextView) home.findViewById(R.id.name_and_number)).getText().toString());
        GridView grid = home.findViewById(R.id.home_grid_view);
        List<Object> titles = new ArrayList<>();
        // Reads each title from the adapter's item maps under the key titles, leaving out the
        // adapter's last item.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            titles.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("titles"));
        }
        // company 10001 offers the certificate query; the sale module (531) is on the menu
        assertEquals(List.of("气费代缴", "自动代扣", "工单任务", "移动抄表", "安全检查", "保险", "燃气具合格证",
                "点火", "LPG收款", "中燃优选", "档案查询", "市场化收费", "项目信息"), titles);
        // scrolled to its end, the grid's cells show their titles
        grid.setSelection(titles.size() - 1);
        // Gives the grid time to scroll and lay out its last cells before their texts are read.
        UiTest.idle(100);
        // The expected text has a bar after each title, the last one included.
        assertTrue(StaffStart.texts(grid).endsWith("市场化收费|项目信息|"));

        // Each tap is checked straight away against the next started activity, so taps and checks
        // stay paired.
        StaffStart.tap(home, "项目信息");
        assertEquals(SaleItemActivity.class.getName(), UiTest.next(home));
        StaffStart.tap(home, "工单任务");
        assertEquals(OrderSumActivity.class.getName(), UiTest.next(home));
        StaffStart.tap(home, "档案查询");
        assertEquals(CustSearchActivity.class.getName(), UiTest.next(home));
        StaffStart.tap(home, "移动抄表");
        assertEquals(TypeSelectActivity.class.getName(), UiTest.next(home));
        StaffStart.tap(home, "安全检查");
        assertEquals(SafeCheckTaskListActivity.class.getName(), UiTest.next(home));
    }

    @Test
    public void bindsThePrinterServiceAndUnbindsOnClose() {
        Application app = RuntimeEnvironment.getApplication();
        GpPrintService printer = Robolectric.setupService(GpPrintService.class);
        // Maps the intent action the home page binds with to the set-up printer service's binder,
        // so the page's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
                new ComponentName(app, GpPrintService.class), printer.onBind(null));
        ActivityController<HomeStaffActivity> home = StaffStart.homeController("13800000001");
        // Creating the home page binds exactly one connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // Running the lifecycle down to destroy must unbind it: no bound connection is left, and
        // one is recorded as unbound.
        home.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void firstBackOnlyAsksAgain() {
        HomeStaffActivity home = StaffStart.home();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        StubServer.start();
        // Version name 1.1 and number 2 are set for the manager app before the home page starts,
        // so the check made while the page starts sees a newer version.
        Records.set("versions", "appCode", "manager", "versionName", "1.1");
        Records.set("versions", "appCode", "manager", "versionNo", "2");
        try {
            HomeStaffActivity home = StaffStart.home();
            // The update dialog appears asynchronously as a fragment tagged UploadDialogView, so
            // the test polls for it.
            UiTest.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("UploadDialogView") != null);
            DialogFragment update = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UploadDialogView");
            assertEquals("发现新版本：V1.1", ((TextView) update.getDialog().findViewById(R.id.update_version)).getText().toString());
        } finally {
            // Puts back number 1 and name 1.0 even when an assertion fails, so the newer version
            // does not carry into other tests through the static records.
            Records.set("versions", "appCode", "manager", "versionNo", "1");
            Records.set("versions", "appCode", "manager", "versionName", "1.0");
        }
    }
}
