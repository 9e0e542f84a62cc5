/*
 * Runs submitted tasks on one shared background thread, one at a time in submission order.
 */
package cn.com.chinatelecom.account.nis.api.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    /**
     * Static, so all callers share this thread and its queue.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在异步线程执行
     *
     * @param task 子线程操作
     */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
