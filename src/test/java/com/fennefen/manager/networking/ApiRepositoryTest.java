package com.fennefen.manager.networking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.model.BaseDataBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One server call per result kind through ApiRepository: success, a refusal (isSucceed false;
 * status 255 = log in again) and a transport failure (-1). TODO(server part): start the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {

    /** Collects the one answer of a call; Retrofit answers on the main looper. */
    static class Answer<T> implements ResponseCallback<T> {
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

        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    @Test
    public void transportFailureIsMinusOne() throws Exception {
        ManagerApp app = (ManagerApp) RuntimeEnvironment.getApplication();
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
