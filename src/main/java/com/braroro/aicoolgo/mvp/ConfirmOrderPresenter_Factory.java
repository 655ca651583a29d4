/*
 * Returns a new ConfirmOrderPresenter on each get: it takes a RetrofitHelper from the provider,
 * constructs the presenter with it, then lets the members injector finish it.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmOrderPresenter_Factory 
    implements Factory<ConfirmOrderPresenter> {
  private final MembersInjector<ConfirmOrderPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ConfirmOrderPresenter_Factory(
      MembersInjector<ConfirmOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ConfirmOrderPresenter get() {
    // The constructor receives whatever the provider returns at that moment, so any sharing of the
    // helper is decided by the provider.
    ConfirmOrderPresenter instance = new ConfirmOrderPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConfirmOrderPresenter> create(
      MembersInjector<ConfirmOrderPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new ConfirmOrderPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
