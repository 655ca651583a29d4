/*
 * Supplies MyOrderPresenter: every get constructs a new one from the provider's RetrofitHelper and
 * hands it to the members injector before returning it.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyOrderPresenter_Factory implements Factory<MyOrderPresenter> {
  private final MembersInjector<MyOrderPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyOrderPresenter_Factory(
      MembersInjector<MyOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyOrderPresenter get() {
    // Members injection runs last, so the MyOrderPresenter constructor must not read injected
    // fields; two gets never return the same presenter.
    MyOrderPresenter instance = new MyOrderPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyOrderPresenter> create(
      MembersInjector<MyOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyOrderPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
