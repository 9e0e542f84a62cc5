/*
 * Runs the splash and login screens against StubServer, started before each test, waiting with
 * Http.await for replies to arrive and be applied. The splash test checks rows written to the COMM
 * table through the app's DaoSession; the login test checks the next screen and the company and
 * user kept in AppConfig.
 */
package com.fennefen.kfapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fennefen.kfapp.Http;
import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.bravito.greendao.COMM;
import my.bravito.greendao.COMMDao;
import my.bravito.greendao.DaoSession;
import server.StubServer;

/** The shell against the server: the splash caches the code tables, login checks the account online. */
@RunWith(RobolectricTestRunner.class)
public class OnlineShellTest {

    @Before
    public void server() {
        StubServer.start();
    }

    @Test
    public void splashCachesTheCodeTables() {
        final DaoSession db = ((KfappApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each code type is awaited on its own, so the lookup below runs only once 060 rows exist.
        Http.await(() -> db.getCOMMDao().queryBuilder().where(COMMDao.Properties.Codetype.eq("089")).count() > 0);
        Http.await(() -> db.getCOMMDao().queryBuilder().where(COMMDao.Properties.Codetype.eq("060")).count() > 0);
        // unique expects at most one row for type 060 and code 1; a missing row gives null and
        // fails on getDescription.
        COMM meter = db.getCOMMDao().queryBuilder().where(COMMDao.Properties.Codetype.eq("060"), COMMDao.Properties.Code.eq("1")).unique();
        assertEquals("燃气表", meter.getDescription());
        assertFalse(AppConfig.hasNewVersion);
    }

    @Test
    public void loginOnlineKeepsTheCompany() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account)).setText("zs1001");
        ((EditText) login.findViewById(R.id.edit_passw)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The login activity finishing marks that the online check has answered and the next
        // screen was started.
        Http.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", AppConfig.compCode);
        // The company code is checked both in memory and as stored under compCodeKey.
        assertEquals("10001", AppConfig.getString(AppConfig.compCodeKey, ""));
        assertEquals("zs1001", AppConfig.userId);
    }
}
