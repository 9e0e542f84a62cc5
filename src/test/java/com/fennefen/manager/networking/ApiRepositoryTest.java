/*
 * Calls ApiRepository against StubServer through a RetrofitClient built from base_url and the app,
 * and checks what reaches the ResponseCallback for each outcome. Answer records the one callback
 * and pumps the main looper until it fires. A token from login is written to PrefsHelper before a
 * new client is built, so the next call carries it. A wrong password or an unknown token comes
 * back through onError as code 1 with the server's text, and an unreachable port as -1.
 */
package com.fennefen.manager.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * One server call per result kind through ApiRepository: success, a refusal (isSucceed false;
 * status 255 = log in again) and a transport failure (-1). The server is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {

    /** Collects the one answer of a call; Retrofit answers on the main looper. */
    static class Answer<T> implements ResponseCallback<T> {
        /**
         * Counted down by whichever callback runs first; a second callback would overwrite the
         * fields but leave the latch at zero.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T data;
        int code;
        String message;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        /**
         * Alternates idling the main looper with 50 ms waits for up to 200 rounds, about 10 s of
         * waiting. It returns even when no answer came, leaving data null and code 0, so it is a
         * later assertion that fails, not this method.
         */
        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    private ManagerApp app;

    @Before
    public void setUp() {
        StubServer.start();
        app = (ManagerApp) RuntimeEnvironment.getApplication();
    }

    /** A client as a screen gets it: base_url and the token stored at that moment. */
    private ApiRepository api() {
        return new ApiRepository(new RetrofitClient(app.getString(R.string.base_url), app));
    }

    /**
     * Pairs consecutive arguments as key then value, so map("custCode", "1000100001") gives one
     * entry. An odd count throws ArrayIndexOutOfBoundsException at the last key, and a repeated
     * key keeps its later value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void loginIssuesTheTokenThatLaterCallsCarry() throws Exception {
        Answer<BaseDataBean<LoginInfoBean>> login = new Answer<>();
        // The password goes through CommonUtils.encryptPassword before it is put in the request
        // map.
        api().login(map("mobile", "13800000001", "password", CommonUtils.encryptPassword("abc12345")), login);
        login.await();
        String token = login.data.getData().getAccessToken();
        assertFalse(token.isEmpty());

        // The token has to be stored before api() is called again, because each client is built at
        // that call.
        PrefsHelper.getInstance(app).putString("accessToken", token);
        Answer<BaseDataBean<CustInfoBean>> cust = new Answer<>();
        api().findCustInfoByCode(map("custCode", "1000100001"), cust);
        cust.await();
        assertEquals("张伟", cust.data.getData().getCustName());
        // getOldOrgCode is read from the envelope, not from the inner customer data.
        assertEquals("10001", cust.data.getOldOrgCode());
    }

    @Test
    public void refusalsCarryTheServerTextAndStatus255AsksForANewLogin() throws Exception {
        Answer<BaseDataBean<LoginInfoBean>> wrong = new Answer<>();
        api().login(map("mobile", "13800000001", "password", CommonUtils.encryptPassword("wrong999")), wrong);
        wrong.await();
        assertEquals(1, wrong.code);
        assertEquals("手机号或密码错误", wrong.message);

        // A token StubServer never issued; the refusal still arrives through onError as code 1
        // with the server's message.
        PrefsHelper.getInstance(app).putString("accessToken", "expired");
        Answer<BaseDataBean<CustInfoBean>> stale = new Answer<>();
        api().findCustInfoByCode(map("custCode", "1000100001"), stale);
        stale.await();
        assertEquals(1, stale.code);
        assertEquals("认证失败，请重新登录", stale.message);
    }

    @Test
    public void transportFailureIsMinusOne() throws Exception {
        ManagerApp app = (ManagerApp) RuntimeEnvironment.getApplication();
        // Port 1 on loopback normally refuses the connection at once, so the call fails before any
        // server answers and ApiRepository reports -1 with its fixed text.
        ApiRepository api = new ApiRepository(new RetrofitClient("http://127.0.0.1:1/", app));
        Map<String, String> map = new HashMap<>();
        map.put("mobile", "13800000000");
        Answer<BaseDataBean> answer = new Answer<>();
        api.authUser(map, answer);
        answer.await();
        assertEquals(-1, answer.code);
        assertEquals("网络异常", answer.message);
    }
}
