/*
 * Builds a fresh MyTradesPresenter on every get, constructing it with the provider's
 * RetrofitHelper and then letting the members injector set the rest.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTradesPresenter_Factory implements Factory<MyTradesPresenter> {
  private final MembersInjector<MyTradesPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyTradesPresenter_Factory(
      MembersInjector<MyTradesPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyTradesPresenter get() {
    // The presenter is complete only after injectMembers, so the constructor sees no injected
    // fields; no instance is kept between calls.
    MyTradesPresenter instance = new MyTradesPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyTradesPresenter> create(
      MembersInjector<MyTradesPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyTradesPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
