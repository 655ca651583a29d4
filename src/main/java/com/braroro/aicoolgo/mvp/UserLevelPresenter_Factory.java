/*
 * Builds UserLevelPresenter objects. Each get() creates a new presenter around the RetrofitHelper
 * from the provider, then lets the members injector fill its fields. create() is the static way to
 * assemble the factory from those two dependencies.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLevelPresenter_Factory implements Factory<UserLevelPresenter> {
  private final MembersInjector<UserLevelPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public UserLevelPresenter_Factory(
      MembersInjector<UserLevelPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public UserLevelPresenter get() {
    UserLevelPresenter instance = new UserLevelPresenter(retrofitHelperProvider.get());
    // Injection comes after the constructor, so injected fields are still unset inside it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UserLevelPresenter> create(
      MembersInjector<UserLevelPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new UserLevelPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
