/*
 * Each get yields a new MyTeamPresenter: the RetrofitHelper from the provider is its constructor
 * argument, and the members injector then completes it.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTeamPresenter_Factory implements Factory<MyTeamPresenter> {
  private final MembersInjector<MyTeamPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyTeamPresenter_Factory(
      MembersInjector<MyTeamPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyTeamPresenter get() {
    // Keep this order: injected fields and methods are applied only after construction, and
    // nothing is cached, so each caller gets its own presenter.
    MyTeamPresenter instance = new MyTeamPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyTeamPresenter> create(
      MembersInjector<MyTeamPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyTeamPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
