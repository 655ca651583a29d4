/*
 * Builds a new GoodsPresenter each time get is called, passing the provider's RetrofitHelper to
 * the constructor, then running the members injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodsPresenter_Factory implements Factory<GoodsPresenter> {
  private final MembersInjector<GoodsPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public GoodsPresenter_Factory(
      MembersInjector<GoodsPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public GoodsPresenter get() {
    GoodsPresenter instance = new GoodsPresenter(retrofitHelperProvider.get());
    // Runs after construction, so injected fields never see a partly built object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GoodsPresenter> create(
      MembersInjector<GoodsPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new GoodsPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
