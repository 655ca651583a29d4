/*
 * Constructs a new EnergyDrinksListPresenter for every get, handing it the provider's
 * RetrofitHelper, then applying the members injector before returning it.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnergyDrinksListPresenter_Factory 
    implements Factory<EnergyDrinksListPresenter> {
  private final MembersInjector<EnergyDrinksListPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public EnergyDrinksListPresenter_Factory(
      MembersInjector<EnergyDrinksListPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public EnergyDrinksListPresenter get() {
    // One provider call per presenter, so two gets mean two presenters and two helper requests.
    EnergyDrinksListPresenter instance =
        new EnergyDrinksListPresenter(retrofitHelperProvider.get());
    // Runs on the constructed object, so injected fields can be set only after the constructor has
    // finished.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EnergyDrinksListPresenter> create(
      MembersInjector<EnergyDrinksListPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new EnergyDrinksListPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
