/*
 * Produces a new ClassesPresenter on every get, building it with the provider's RetrofitHelper and
 * then passing it through the members injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassesPresenter_Factory implements Factory<ClassesPresenter> {
  private final MembersInjector<ClassesPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ClassesPresenter_Factory(
      MembersInjector<ClassesPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ClassesPresenter get() {
    ClassesPresenter instance = new ClassesPresenter(retrofitHelperProvider.get());
    // Field injection comes after the constructor, and the same instance is returned, so nothing
    // is cached between calls.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ClassesPresenter> create(
      MembersInjector<ClassesPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new ClassesPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
