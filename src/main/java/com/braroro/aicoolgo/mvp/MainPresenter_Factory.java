/*
 * Creates a fresh MainPresenter per get. The RetrofitHelper from its provider goes to the
 * constructor before the members injector sets any injected fields or methods.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final MembersInjector<MainPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MainPresenter get() {
    // No caching here, so two gets give two presenters; fields filled by injectMembers are not yet
    // set inside the constructor.
    MainPresenter instance = new MainPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MainPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
