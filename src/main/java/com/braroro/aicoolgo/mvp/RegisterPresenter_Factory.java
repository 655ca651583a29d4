/*
 * Builds RegisterPresenter objects. On each get() a new presenter is constructed with the
 * RetrofitHelper from the provider, and the members injector then fills its fields. create()
 * builds this factory from those two parts.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final MembersInjector<RegisterPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public RegisterPresenter_Factory(
      MembersInjector<RegisterPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public RegisterPresenter get() {
    RegisterPresenter instance = new RegisterPresenter(retrofitHelperProvider.get());
    // Field injection happens only now, so the constructor cannot see injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RegisterPresenter> create(
      MembersInjector<RegisterPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new RegisterPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
