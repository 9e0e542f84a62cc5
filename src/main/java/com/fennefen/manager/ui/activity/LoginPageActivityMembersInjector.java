/*
 * Injects the LoginPresenter into LoginPageActivity's loginPresenter field, with injectMembers
 * forwarding to injectActivity and the Provider fixed at construction time.
 */
package com.fennefen.manager.ui.activity;

import com.fennefen.manager.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPageActivityMembersInjector implements MembersInjector<LoginPageActivity> {
    private final Provider<LoginPresenter> provider;

    @Override
    public void injectMembers(LoginPageActivity loginPageActivity) {
        injectActivity(loginPageActivity);
    }

    public LoginPageActivityMembersInjector(Provider<LoginPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<LoginPageActivity> create(Provider<LoginPresenter> provider) {
        return new LoginPageActivityMembersInjector(provider);
    }

    /**
     * A null activity throws NullPointerException with a fixed message; any other activity gets
     * one provider.get() result assigned, replacing any earlier value.
     */
    public void injectActivity(LoginPageActivity loginPageActivity) {
        if (loginPageActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        loginPageActivity.loginPresenter = this.provider.get();
    }
}
