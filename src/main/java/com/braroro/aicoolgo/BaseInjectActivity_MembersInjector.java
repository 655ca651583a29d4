/*
 * Fills the injectable fields of BaseInjectActivity. The BaseActivity injector runs first, so
 * fields declared in the base class are set before mPresenter is taken from the provider. Both
 * injectors are fixed at construction through create.
 */
package com.braroro.aicoolgo;

import com.braroro.aicoolgo.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectActivity_MembersInjector<T extends BaseContract.BasePresenter<?>> implements
    MembersInjector<BaseInjectActivity<T>> {
  /**
   * Handles the fields declared in BaseActivity.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<T> mPresenterProvider;

  public BaseInjectActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<T> mPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseInjectActivity<T> instance) {
    // A null activity fails at once, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get() on each injection; whether that yields a new presenter depends on how the
    // provider is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter<?>> MembersInjector<BaseInjectActivity<T>> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<T> mPresenterProvider) {
    return new BaseInjectActivity_MembersInjector<T>(supertypeInjector, mPresenterProvider);
  }
}
