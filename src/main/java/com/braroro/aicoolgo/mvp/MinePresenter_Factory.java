/*
 * Produces a new MinePresenter on each get: the provider's RetrofitHelper is handed to the
 * constructor, then the members injector completes any injected fields.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MinePresenter_Factory(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MinePresenter get() {
    // Because members injection follows construction, code in the MinePresenter constructor sees
    // injected fields unset; the factory keeps no instance, so callers own each one.
    MinePresenter instance = new MinePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MinePresenter> create(
      MembersInjector<MinePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MinePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
