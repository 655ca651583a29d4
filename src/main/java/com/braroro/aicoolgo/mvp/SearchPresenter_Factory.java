/*
 * Produces SearchPresenter objects. Each get() creates a new presenter with the provider's
 * RetrofitHelper and then injects its members. create() wraps both dependencies in a new factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SearchPresenter get() {
    SearchPresenter instance = new SearchPresenter(retrofitHelperProvider.get());
    // Field injection comes after the constructor, so the constructor cannot rely on injected
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SearchPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
