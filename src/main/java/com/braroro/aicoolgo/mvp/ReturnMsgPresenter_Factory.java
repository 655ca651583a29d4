/*
 * Supplies ReturnMsgPresenter objects. Every get() constructs a new presenter from the
 * RetrofitHelper the provider returns, then passes it through the members injector. create() is a
 * static way to build the factory from the two dependencies.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReturnMsgPresenter_Factory implements Factory<ReturnMsgPresenter> {
  private final MembersInjector<ReturnMsgPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ReturnMsgPresenter_Factory(
      MembersInjector<ReturnMsgPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ReturnMsgPresenter get() {
    ReturnMsgPresenter instance = new ReturnMsgPresenter(retrofitHelperProvider.get());
    // This runs after construction, so injected fields are not yet set inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReturnMsgPresenter> create(
      MembersInjector<ReturnMsgPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ReturnMsgPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
