/*
 * Supplies a RetrofitHelper by passing the AppService from appServiceProvider to
 * ApiModule.provideRetrofitHelper, so each get runs the whole AppService chain behind that
 * provider.
 */
package com.braroro.aicoolgo.di.module;

import com.braroro.aicoolgo.retrofit.AppService;
import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory 
    implements Factory<RetrofitHelper> {
  private final ApiModule module;
  private final Provider<AppService> appServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(
      ApiModule module, Provider<AppService> appServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    // Fails with NullPointerException if the module method returns null, so callers never receive
    // a null helper from this factory.
    RetrofitHelper provided = module.provideRetrofitHelper(appServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RetrofitHelper> create(
      ApiModule module, Provider<AppService> appServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider);
  }
}
