/*
 * Injects BaseInjectFragment in two steps. The BaseFragment injector runs first, then mPresenter
 * is assigned from the provider. This mirrors the activity injector so that base-class fields are
 * always filled before the presenter.
 */
package com.braroro.aicoolgo;

import com.braroro.aicoolgo.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectFragment_MembersInjector<T extends BaseContract.BasePresenter<?>> implements
    MembersInjector<BaseInjectFragment<T>> {
  /**
   * Handles the fields declared in BaseFragment.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseInjectFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseInjectFragment<T> instance) {
    // Rejects a null fragment before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls the provider on every injection, so the fragment gets whatever that provider's scope
    // returns.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectFragment<T>> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<T> mPresenterProvider) {
    return new BaseInjectFragment_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
