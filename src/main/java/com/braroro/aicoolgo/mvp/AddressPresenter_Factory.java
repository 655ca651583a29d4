/*
 * Builds a new AddressPresenter on every get, passes the RetrofitHelper from the provider to its
 * constructor, then runs the members injector on the finished object.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressPresenter_Factory 
    implements Factory<AddressPresenter> {
  private final MembersInjector<AddressPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AddressPresenter_Factory(
      MembersInjector<AddressPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public AddressPresenter get() {
    AddressPresenter instance = new AddressPresenter(retrofitHelperProvider.get());
    // Runs after construction, so any field injection sees a fully built presenter. A no-op
    // injector leaves the instance exactly as constructed.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AddressPresenter> create(
      MembersInjector<AddressPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AddressPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
