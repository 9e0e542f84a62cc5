package cn.com.chinatelecom.account.nis.api.callback;

/**
 * A callback run by CallbackRunner.
 */
public interface Callback2 {
    void invoke();
}
