/*
 * Wraps a Callback2 as a Runnable; each run calls its invoke.
 */
package cn.com.chinatelecom.account.nis.api.callback;

final class CallbackRunner implements Runnable {
    private Callback2 callback;

    public CallbackRunner(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Callback2 callback = this.callback;
        // A null callback turns run into a no-op.
        if (callback != null) {
            callback.invoke();
        }
    }
}
