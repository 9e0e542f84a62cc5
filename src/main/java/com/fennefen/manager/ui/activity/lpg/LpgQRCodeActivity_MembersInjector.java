/*
 * Supplies LpgQRCodeActivity with a PayLogPresenter. injectMembers refuses a null activity, then
 * pulls a presenter from the provider and stores it in the payPresenter field.
 */
package com.fennefen.manager.ui.activity.lpg;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LpgQRCodeActivity_MembersInjector
    implements MembersInjector<LpgQRCodeActivity> {
  private final Provider<PayLogPresenter> presenterProvider;

  public LpgQRCodeActivity_MembersInjector(Provider<PayLogPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LpgQRCodeActivity> create(
      Provider<PayLogPresenter> presenterProvider) {
    return new LpgQRCodeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LpgQRCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field is payPresenter, not presenter as in the other activity injectors in this
    // package.
    instance.payPresenter = presenterProvider.get();
  }
}
