/*
 * Creates a new MySweatDetailPresenter for each get, passing the RetrofitHelper from the provider
 * into its constructor and then injecting its members.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySweatDetailPresenter_Factory implements Factory<MySweatDetailPresenter> {
  private final MembersInjector<MySweatDetailPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MySweatDetailPresenter_Factory(
      MembersInjector<MySweatDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MySweatDetailPresenter get() {
    // Construction comes before injectMembers, so fields injected into MySweatDetailPresenter are
    // unset while its constructor runs. The factory holds only the injector and the provider,
    // never a presenter.
    MySweatDetailPresenter instance = new MySweatDetailPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MySweatDetailPresenter> create(
      MembersInjector<MySweatDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MySweatDetailPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
