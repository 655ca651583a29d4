/*
 * Creates a new CertificationPresenter on each get, giving its constructor the RetrofitHelper from
 * the provider and then applying the members injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificationPresenter_Factory 
    implements Factory<CertificationPresenter> {
  private final MembersInjector<CertificationPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CertificationPresenter_Factory(
      MembersInjector<CertificationPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CertificationPresenter get() {
    // The RetrofitHelper is fetched per call, so reuse of the helper depends on the provider
    // passed in.
    CertificationPresenter instance = new CertificationPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CertificationPresenter> create(
      MembersInjector<CertificationPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor, taking the same two arguments.
    return new CertificationPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
