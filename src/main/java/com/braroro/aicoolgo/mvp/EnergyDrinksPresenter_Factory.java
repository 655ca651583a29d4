/*
 * Makes a new EnergyDrinksPresenter on every get from the provider's RetrofitHelper, then applies
 * the members injector; the fragment component uses it through one shared base injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnergyDrinksPresenter_Factory 
    implements Factory<EnergyDrinksPresenter> {
  private final MembersInjector<EnergyDrinksPresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public EnergyDrinksPresenter_Factory(
      MembersInjector<EnergyDrinksPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public EnergyDrinksPresenter get() {
    // Because no instance is kept here, each injected fragment receives its own presenter.
    EnergyDrinksPresenter instance = new EnergyDrinksPresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EnergyDrinksPresenter> create(
      MembersInjector<EnergyDrinksPresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    // Static shorthand for the constructor.
    return new EnergyDrinksPresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
