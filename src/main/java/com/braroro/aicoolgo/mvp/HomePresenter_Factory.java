/*
 * Creates a new HomePresenter on each get from the provider's RetrofitHelper, then applies the
 * members injector; the fragment component calls it for every HomeFragment injection.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HomePresenter get() {
    // Fetches the helper per call, so each HomeFragment injection also makes a new RetrofitHelper
    // request.
    HomePresenter instance = new HomePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HomePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
