/*
 * Supplies the Retrofit.Builder binding by calling ApiModule.provideRetrofitBuilder on each get.
 */
package com.braroro.aicoolgo.di.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;

public final class ApiModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  public ApiModule_ProvideRetrofitBuilderFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    Retrofit.Builder provided = module.provideRetrofitBuilder();
    // A null builder throws here; the app component wraps this factory in a caching provider, so
    // the Retrofit factory shares one builder.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit.Builder> create(ApiModule module) {
    return new ApiModule_ProvideRetrofitBuilderFactory(module);
  }
}
