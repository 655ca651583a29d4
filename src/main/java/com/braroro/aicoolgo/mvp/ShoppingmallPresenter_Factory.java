/*
 * Produces ShoppingmallPresenter objects. Each get() builds a new presenter from the provider's
 * current RetrofitHelper and then hands it to the members injector for its fields. create()
 * assembles this factory from the injector and the provider.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingmallPresenter_Factory implements Factory<ShoppingmallPresenter> {
  private final MembersInjector<ShoppingmallPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ShoppingmallPresenter_Factory(
      MembersInjector<ShoppingmallPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ShoppingmallPresenter get() {
    ShoppingmallPresenter instance = new ShoppingmallPresenter(retrofitHelperProvider.get());
    // Injection happens after construction, so the constructor cannot read injected fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShoppingmallPresenter> create(
      MembersInjector<ShoppingmallPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ShoppingmallPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
