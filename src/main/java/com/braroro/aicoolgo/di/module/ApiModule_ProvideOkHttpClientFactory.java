/*
 * Supplies the OkHttpClient binding by calling ApiModule.provideOkHttpClient on every get, with no
 * caching of its own.
 */
package com.braroro.aicoolgo.di.module;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient provided = module.provideOkHttpClient();
    // A null client throws at once, since the binding is non-nullable and the Retrofit factory
    // depends on it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new ApiModule_ProvideOkHttpClientFactory(module);
  }
}
