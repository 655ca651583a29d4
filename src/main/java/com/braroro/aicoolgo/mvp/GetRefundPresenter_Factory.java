/*
 * Each get builds a new GetRefundPresenter around the provider's current RetrofitHelper and then
 * runs the members injector on it before returning.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRefundPresenter_Factory 
    implements Factory<GetRefundPresenter> {
  private final MembersInjector<GetRefundPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public GetRefundPresenter_Factory(
      MembersInjector<GetRefundPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public GetRefundPresenter get() {
    // The helper is requested inside get, not in the constructor, so a fresh lookup happens on
    // every call.
    GetRefundPresenter instance = new GetRefundPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetRefundPresenter> create(
      MembersInjector<GetRefundPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new GetRefundPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
