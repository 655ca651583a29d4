/*
 * Wires presenters into seven fragment types, using a FragmentModule and an AppComponent that the
 * Builder must receive before build. initialize links the providers into one chain: a
 * RetrofitHelper taken from the AppComponent feeds each presenter factory, each presenter factory
 * feeds a BaseInjectFragment injector for its presenter type, and each fragment injector reuses
 * one of those. Each inject method hands its fragment to the matching injector. The Activity
 * provider caches its first result, but the presenter providers are plain factories, so every
 * injection builds a new presenter.
 */
package com.braroro.aicoolgo.di.component;

import android.app.Activity;

import com.braroro.aicoolgo.BaseInjectFragment;
import com.braroro.aicoolgo.BaseInjectFragment_MembersInjector;
import com.braroro.aicoolgo.di.module.FragmentModule;
import com.braroro.aicoolgo.di.module.FragmentModule_ProvideActivityFactory;
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter;
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter_Factory;
import com.braroro.aicoolgo.mvp.HomePresenter;
import com.braroro.aicoolgo.mvp.HomePresenter_Factory;
import com.braroro.aicoolgo.mvp.MinePresenter;
import com.braroro.aicoolgo.mvp.MinePresenter_Factory;
import com.braroro.aicoolgo.mvp.ShopPresenter;
import com.braroro.aicoolgo.mvp.ShopPresenter_Factory;
import com.braroro.aicoolgo.mvp.ShoppingmallPresenter;
import com.braroro.aicoolgo.mvp.ShoppingmallPresenter_Factory;
import com.braroro.aicoolgo.retrofit.RetrofitHelper;
import com.braroro.aicoolgo.ui.home.EnergyDrinksListFragment;
import com.braroro.aicoolgo.ui.home.EnergyDrinksMineFragment;
import com.braroro.aicoolgo.ui.home.EnergyDrinksOverdueFragment;
import com.braroro.aicoolgo.ui.home.HomeFragment;
import com.braroro.aicoolgo.ui.mine.MineFragment;
import com.braroro.aicoolgo.ui.shop.ShopFragment;
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingmallFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * FragmentComponent built only through Builder; all provider and injector fields are set once in
 * initialize and only read afterwards.
 */
@SuppressWarnings("unchecked")
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in ScopedProvider, so the module's activity factory runs once and later getActivity
   * calls return that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Asks the AppComponent on every get, so any reuse of RetrofitHelper is up to the AppComponent.
   */
  private Provider<RetrofitHelper> getRetrofitHelperProvider;

  private Provider<HomePresenter> homePresenterProvider;

  /**
   * One base injector per presenter type, because BaseInjectFragment is generic and each presenter
   * needs its own typed injector.
   */
  private MembersInjector<BaseInjectFragment<HomePresenter>>
      baseInjectFragmentHomeMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<ShopPresenter> shopPresenterProvider;

  private MembersInjector<BaseInjectFragment<ShopPresenter>>
      baseInjectFragmentShopMembersInjector;

  private MembersInjector<ShopFragment> shopFragmentMembersInjector;

  private Provider<ShoppingmallPresenter> shoppingmallPresenterProvider;

  private MembersInjector<BaseInjectFragment<ShoppingmallPresenter>>
      baseInjectFragmentShoppingmallMembersInjector;

  private MembersInjector<ShoppingmallFragment> shoppingmallFragmentMembersInjector;

  private Provider<MinePresenter> minePresenterProvider;

  private MembersInjector<BaseInjectFragment<MinePresenter>>
      baseInjectFragmentMineMembersInjector;

  private MembersInjector<MineFragment> mineFragmentMembersInjector;

  private Provider<EnergyDrinksPresenter> energyDrinksPresenterProvider;

  private MembersInjector<BaseInjectFragment<EnergyDrinksPresenter>>
      baseInjectFragmentEnergyDrinksMembersInjector;

  /**
   * The three energy-drinks fragment injectors all reuse the single EnergyDrinksPresenter base
   * injector.
   */
  private MembersInjector<EnergyDrinksListFragment>
      energyDrinksListFragmentMembersInjector;

  private MembersInjector<EnergyDrinksMineFragment>
      energyDrinksMineFragmentMembersInjector;

  private MembersInjector<EnergyDrinksOverdueFragment>
      energyDrinksOverdueFragmentMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which checks that both dependencies are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideActivityProvider =
        ScopedProvider.create(
            FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    this.getRetrofitHelperProvider =
        new Factory<RetrofitHelper>() {
          // Reads builder.appComponent once, so changing the Builder after build does not affect
          // this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RetrofitHelper get() {
            RetrofitHelper provided = appComponent.getRetrofitHelper();
            // Rejects null here, so a missing RetrofitHelper fails at the point it is requested
            // rather than inside a presenter.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.homePresenterProvider =
        HomePresenter_Factory.create(
            MembersInjectors.<HomePresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectFragmentHomeMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), homePresenterProvider);
    // delegatingTo reuses the BaseInjectFragment<HomePresenter> injector for HomeFragment, so
    // injecting a HomeFragment sets only what that base injector sets.
    this.homeFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentHomeMembersInjector);
    this.shopPresenterProvider =
        ShopPresenter_Factory.create(
            MembersInjectors.<ShopPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectFragmentShopMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), shopPresenterProvider);
    this.shopFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentShopMembersInjector);
    this.shoppingmallPresenterProvider =
        ShoppingmallPresenter_Factory.create(
            MembersInjectors.<ShoppingmallPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectFragmentShoppingmallMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), shoppingmallPresenterProvider);
    this.shoppingmallFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentShoppingmallMembersInjector);
    this.minePresenterProvider =
        MinePresenter_Factory.create(
            MembersInjectors.<MinePresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectFragmentMineMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), minePresenterProvider);
    this.mineFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentMineMembersInjector);
    this.energyDrinksPresenterProvider =
        EnergyDrinksPresenter_Factory.create(
            MembersInjectors.<EnergyDrinksPresenter>noOp(), getRetrofitHelperProvider);
    this.baseInjectFragmentEnergyDrinksMembersInjector =
        BaseInjectFragment_MembersInjector.create(
            MembersInjectors.noOp(), energyDrinksPresenterProvider);
    // The list, mine and overdue fragments share one delegate, so each injection into any of them
    // draws a fresh EnergyDrinksPresenter from the same factory.
    this.energyDrinksListFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentEnergyDrinksMembersInjector);
    this.energyDrinksMineFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentEnergyDrinksMembersInjector);
    this.energyDrinksOverdueFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseInjectFragmentEnergyDrinksMembersInjector);
  }

  /**
   * Returns the Activity cached by the ScopedProvider, the same instance on every call.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each call builds a new HomePresenter through the factory chain, so injecting the same fragment
   * twice gives it two different presenters over time.
   */
  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(ShopFragment shopFragment) {
    shopFragmentMembersInjector.injectMembers(shopFragment);
  }

  @Override
  public void inject(ShoppingmallFragment shoppingmallFragment) {
    shoppingmallFragmentMembersInjector.injectMembers(shoppingmallFragment);
  }

  @Override
  public void inject(MineFragment mineFragment) {
    mineFragmentMembersInjector.injectMembers(mineFragment);
  }

  @Override
  public void inject(EnergyDrinksListFragment energyDrinksListFragment) {
    energyDrinksListFragmentMembersInjector.injectMembers(energyDrinksListFragment);
  }

  @Override
  public void inject(EnergyDrinksMineFragment energyDrinksMineFragment) {
    energyDrinksMineFragmentMembersInjector.injectMembers(energyDrinksMineFragment);
  }

  @Override
  public void inject(EnergyDrinksOverdueFragment energyDrinksOverdueFragment) {
    energyDrinksOverdueFragmentMembersInjector.injectMembers(energyDrinksOverdueFragment);
  }

  /**
   * Collects the two required dependencies. Its setters reject null at once, and build rejects any
   * dependency that was never set.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either dependency is missing, and checks fragmentModule
     * first when both are absent.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * A null argument throws NullPointerException here, before build is ever reached.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
