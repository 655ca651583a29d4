/*
 * Creates SetPresenter objects. Every get() constructs a new presenter from the provider's
 * RetrofitHelper, then runs the members injector on it. create() builds the factory from those two
 * dependencies.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetPresenter_Factory implements Factory<SetPresenter> {
  private final MembersInjector<SetPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public SetPresenter_Factory(
      MembersInjector<SetPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public SetPresenter get() {
    SetPresenter instance = new SetPresenter(retrofitHelperProvider.get());
    // This runs after construction, so injected fields are still unset in the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SetPresenter> create(
      MembersInjector<SetPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new SetPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
