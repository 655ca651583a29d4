/*
 * Hands out SetLoginPwPresenter objects. Each get() builds a new presenter around the
 * RetrofitHelper taken from the provider, then lets the members injector set its fields. create()
 * is the static way to assemble this factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetLoginPwPresenter_Factory implements Factory<SetLoginPwPresenter> {
  private final MembersInjector<SetLoginPwPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetLoginPwPresenter_Factory(
      MembersInjector<SetLoginPwPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetLoginPwPresenter get() {
    SetLoginPwPresenter instance = new SetLoginPwPresenter(retrofitHelperProvider.get());
    // Injected fields are filled only here, after the constructor has already returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SetLoginPwPresenter> create(
      MembersInjector<SetLoginPwPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetLoginPwPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
