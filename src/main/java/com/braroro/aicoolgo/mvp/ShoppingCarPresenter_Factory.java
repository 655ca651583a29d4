/*
 * Supplies ShoppingCarPresenter objects. Every get() call constructs a new presenter around the
 * RetrofitHelper the provider returns, then has the members injector fill its fields. create() is
 * a static shortcut that bundles both dependencies into this factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingCarPresenter_Factory implements Factory<ShoppingCarPresenter> {
  private final MembersInjector<ShoppingCarPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ShoppingCarPresenter_Factory(
      MembersInjector<ShoppingCarPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ShoppingCarPresenter get() {
    ShoppingCarPresenter instance = new ShoppingCarPresenter(retrofitHelperProvider.get());
    // This step runs after the constructor, so injected fields are still unset while it runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShoppingCarPresenter> create(
      MembersInjector<ShoppingCarPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ShoppingCarPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
