/*
 * Produces PaymentMethodPresenter objects. Each get() call constructs a new presenter, passing it
 * the RetrofitHelper the provider gives back, and then hands the object to the members injector.
 * create() is a static shortcut that wraps both dependencies in this factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentMethodPresenter_Factory implements Factory<PaymentMethodPresenter> {
  private final MembersInjector<PaymentMethodPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PaymentMethodPresenter_Factory(
      MembersInjector<PaymentMethodPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PaymentMethodPresenter get() {
    PaymentMethodPresenter instance = new PaymentMethodPresenter(retrofitHelperProvider.get());
    // Injected fields are filled here, after construction, so they are still unset while the
    // constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PaymentMethodPresenter> create(
      MembersInjector<PaymentMethodPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PaymentMethodPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
