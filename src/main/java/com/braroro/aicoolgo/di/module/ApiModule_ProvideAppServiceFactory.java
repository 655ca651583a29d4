/*
 * Supplies an AppService by passing a Retrofit taken from retrofitProvider to
 * ApiModule.provideAppService on every get, with no caching in this class.
 */
package com.braroro.aicoolgo.di.module;

import com.braroro.aicoolgo.retrofit.AppService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAppServiceFactory 
    implements Factory<AppService> {
  private final ApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAppServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppService get() {
    // A fresh Retrofit is requested on each call. A null result from the module method becomes a
    // NullPointerException instead of being returned.
    AppService provided = module.provideAppService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppService> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAppServiceFactory(module, retrofitProvider);
  }
}
