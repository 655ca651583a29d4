/*
 * Each get returns a new MarketPresenter, built with the RetrofitHelper that the provider returns
 * and then passed to the members injector for field and method injection.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketPresenter_Factory implements Factory<MarketPresenter> {
  private final MembersInjector<MarketPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MarketPresenter_Factory(
      MembersInjector<MarketPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MarketPresenter get() {
    // The order is fixed: the constructor cannot use injected fields, because injectMembers runs
    // only after it returns.
    MarketPresenter instance = new MarketPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MarketPresenter> create(
      MembersInjector<MarketPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MarketPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
