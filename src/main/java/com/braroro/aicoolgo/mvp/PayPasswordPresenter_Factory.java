/*
 * Supplies PayPasswordPresenter objects. Each get() call builds a new presenter around the
 * RetrofitHelper that the provider returns at that moment, then passes it to the members injector.
 * create() bundles the two dependencies into such a factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPasswordPresenter_Factory implements Factory<PayPasswordPresenter> {
  private final MembersInjector<PayPasswordPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PayPasswordPresenter_Factory(
      MembersInjector<PayPasswordPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PayPasswordPresenter get() {
    PayPasswordPresenter instance = new PayPasswordPresenter(retrofitHelperProvider.get());
    // Field injection follows construction, so injected fields are still unset while the
    // presenter's constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PayPasswordPresenter> create(
      MembersInjector<PayPasswordPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PayPasswordPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
