/*
 * Finishes a FollowPresenterImpl after construction by calling its attachView, which registers the
 * presenter with its view. It holds no state. injectMembers casts its target and delegates to
 * inject, which rejects null.
 */
package com.fennefen.manager.ui.activity.sale;

import dagger.MembersInjector;

public final class FollowPresenterMembersInjector implements MembersInjector {

    @Override
    public void injectMembers(Object target) {
        this.inject((FollowPresenterImpl)target);
    }

    public FollowPresenterMembersInjector() {
    }

    public static MembersInjector<FollowPresenterImpl> create() {
        return new FollowPresenterMembersInjector();
    }

    public void inject(FollowPresenterImpl instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Runs only after construction, because attachView needs the view that the constructor
            // stored.
            instance.attachView();
        }
    }
}
