/*
 * Hands out StarTalentPresenter objects. Every get() builds a new presenter from the
 * RetrofitHelper the provider returns, then passes it through the members injector. create() is a
 * static way to wrap both dependencies in this factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StarTalentPresenter_Factory implements Factory<StarTalentPresenter> {
  private final MembersInjector<StarTalentPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public StarTalentPresenter_Factory(
      MembersInjector<StarTalentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public StarTalentPresenter get() {
    StarTalentPresenter instance = new StarTalentPresenter(retrofitHelperProvider.get());
    // Fields are injected only after construction, so the constructor cannot depend on them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StarTalentPresenter> create(
      MembersInjector<StarTalentPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new StarTalentPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
