/*
 * Dagger members injector that fills TaskDetailActivity's taskPresenter field. create wraps a
 * provider of OrderDetailPresenter, and each injectMembers call takes one instance from it and
 * assigns it to the activity.
 */
package com.fennefen.manager.ui.activity.order;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDetailActivity_MembersInjector implements MembersInjector<TaskDetailActivity> {
  private final Provider<OrderDetailPresenter> presenterProvider;

  public TaskDetailActivity_MembersInjector(Provider<OrderDetailPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TaskDetailActivity> create(Provider<OrderDetailPresenter> presenterProvider) {
    return new TaskDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TaskDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new provider call happens on every injection, so repeated injection can replace the
    // presenter, depending on the provider's scope.
    instance.taskPresenter = presenterProvider.get();
  }
}
