/*
 * Creates PersonPresenter objects. Each get() builds a new one from the provider's RetrofitHelper,
 * then runs the members injector on it. create() wraps the injector and the provider in a new
 * factory.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonPresenter_Factory implements Factory<PersonPresenter> {
  private final MembersInjector<PersonPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public PersonPresenter_Factory(
      MembersInjector<PersonPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public PersonPresenter get() {
    PersonPresenter instance = new PersonPresenter(retrofitHelperProvider.get());
    // This comes after the constructor, so injected fields cannot be used inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PersonPresenter> create(
      MembersInjector<PersonPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new PersonPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
