/*
 * Builds ShopPresenter objects. Each get() makes a new presenter with the RetrofitHelper from the
 * provider and then passes it to the members injector. create() wraps both dependencies in this
 * factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopPresenter_Factory implements Factory<ShopPresenter> {
  private final MembersInjector<ShopPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ShopPresenter_Factory(
      MembersInjector<ShopPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ShopPresenter get() {
    ShopPresenter instance = new ShopPresenter(retrofitHelperProvider.get());
    // Field injection follows the constructor, so the constructor must not depend on injected
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShopPresenter> create(
      MembersInjector<ShopPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ShopPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
