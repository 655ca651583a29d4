/*
 * Creates SkinPresenter objects. Each get() constructs a new presenter with the provider's
 * RetrofitHelper, then injects its members. create() builds the factory from those two
 * dependencies.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkinPresenter_Factory implements Factory<SkinPresenter> {
  private final MembersInjector<SkinPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SkinPresenter_Factory(
      MembersInjector<SkinPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SkinPresenter get() {
    SkinPresenter instance = new SkinPresenter(retrofitHelperProvider.get());
    // Runs after the constructor, so injected fields are unset while the constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SkinPresenter> create(
      MembersInjector<SkinPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SkinPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
