/*
 * Finishes setting up a HomePresenter once it is built by calling its attach method, which
 * registers the presenter with its view. A null instance is rejected with NullPointerException
 * before attach is called.
 */
package com.fennefen.manager.presenter;

import dagger.MembersInjector;

@SuppressWarnings({
"unchecked",
"rawtypes"
})
public final class HomeMembersInjector implements MembersInjector<HomePresenter> {
  public HomeMembersInjector() {  
  }

  @Override
  public void injectMembers(HomePresenter instance) {  
    injectPresenter(instance);
  }
  
  public static MembersInjector<HomePresenter> create() {  
    return new HomeMembersInjector();
  }

  public void injectPresenter(HomePresenter instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      instance.attach();
  }
}
