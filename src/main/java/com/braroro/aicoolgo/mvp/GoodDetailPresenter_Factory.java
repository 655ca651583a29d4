/*
 * Yields a new GoodDetailPresenter on each get, constructing it with the RetrofitHelper from the
 * provider and finishing it with the members injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodDetailPresenter_Factory 
    implements Factory<GoodDetailPresenter> {
  private final MembersInjector<GoodDetailPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public GoodDetailPresenter_Factory(
      MembersInjector<GoodDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public GoodDetailPresenter get() {
    // No caching: two calls produce two distinct presenters, each with whatever helper the
    // provider returns for that call.
    GoodDetailPresenter instance = new GoodDetailPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GoodDetailPresenter> create(
      MembersInjector<GoodDetailPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new GoodDetailPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
