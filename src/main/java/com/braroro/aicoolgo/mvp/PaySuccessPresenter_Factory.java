/*
 * Hands out PaySuccessPresenter objects. Every get() constructs a fresh presenter with the
 * RetrofitHelper from the provider, then lets the members injector fill its fields. The static
 * create() is another way to build this factory from those two dependencies.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaySuccessPresenter_Factory implements Factory<PaySuccessPresenter> {
  private final MembersInjector<PaySuccessPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PaySuccessPresenter_Factory(
      MembersInjector<PaySuccessPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PaySuccessPresenter get() {
    PaySuccessPresenter instance = new PaySuccessPresenter(retrofitHelperProvider.get());
    // Runs only after the constructor, so the constructor cannot rely on injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PaySuccessPresenter> create(
      MembersInjector<PaySuccessPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PaySuccessPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
