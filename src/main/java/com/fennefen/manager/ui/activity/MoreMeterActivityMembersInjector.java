/*
 * Sets MoreMeterActivity's presenter field to a MeterInfoPresenter obtained from the Provider
 * handed to create or the constructor; injectMembers and injectActivity perform the same work.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.MeterInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreMeterActivityMembersInjector implements MembersInjector<MoreMeterActivity> {
    private final Provider<MeterInfoPresenter> provider;

    @Override
    public void injectMembers(MoreMeterActivity moreMeterActivity) {
        injectActivity(moreMeterActivity);
    }

    /**
     * The assert catches a null provider only when assertions are enabled at runtime.
     */
    public MoreMeterActivityMembersInjector(Provider<MeterInfoPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<MoreMeterActivity> create(Provider<MeterInfoPresenter> provider) {
        return new MoreMeterActivityMembersInjector(provider);
    }

    /**
     * Rejects null before touching the provider; the presenter is requested from the provider on
     * every call and overwrites the field.
     */
    public void injectActivity(MoreMeterActivity moreMeterActivity) {
        if (moreMeterActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        moreMeterActivity.presenter = this.provider.get();
    }
}
