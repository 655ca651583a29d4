/*
 * Builds one MyActivePresenter per get, constructor-injecting the RetrofitHelper from the provider
 * and then running the members injector on the new object.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyActivePresenter_Factory implements Factory<MyActivePresenter> {
  private final MembersInjector<MyActivePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyActivePresenter_Factory(
      MembersInjector<MyActivePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyActivePresenter get() {
    // The helper is fetched anew on each call, so whether presenters share it depends on that
    // provider; injected fields arrive only after the constructor returns.
    MyActivePresenter instance = new MyActivePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyActivePresenter> create(
      MembersInjector<MyActivePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyActivePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
