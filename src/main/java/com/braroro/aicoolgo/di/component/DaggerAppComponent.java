/*
 * Builds the app-wide object graph: the builder requires an AppModule and supplies a default
 * ApiModule. initialize wires one provider per binding, each wrapped so its first value is cached
 * and returned on every later get. The two getters start a lazy chain: getRetrofitHelper first
 * creates the service. The service needs the Retrofit instance, which needs the Retrofit builder
 * and the OkHttp client.
 */
package com.braroro.aicoolgo.di.component;

import android.content.Context;

import com.braroro.aicoolgo.di.module.ApiModule;
import com.braroro.aicoolgo.di.module.ApiModule_ProvideAppRetrofitFactory;
import com.braroro.aicoolgo.di.module.ApiModule_ProvideAppServiceFactory;
import com.braroro.aicoolgo.di.module.ApiModule_ProvideOkHttpClientFactory;
import com.braroro.aicoolgo.di.module.ApiModule_ProvideRetrofitBuilderFactory;
import com.braroro.aicoolgo.di.module.ApiModule_ProvideRetrofitHelperFactory;
import com.braroro.aicoolgo.di.module.AppModule;
import com.braroro.aicoolgo.di.module.AppModule_ProvideContextFactory;
import com.braroro.aicoolgo.retrofit.AppService;
import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Retrofit> provideAppRetrofitProvider;
  private Provider<AppService> provideAppServiceProvider;
  private Provider<RetrofitHelper> provideRetrofitHelperProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the providers assigned above it, so moving a line up
   * would hand it a null provider.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider makes each binding a single instance for this component, so every caller
    // shares one Context, one client and one Retrofit.
    this.provideContextProvider =
        ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideRetrofitBuilderProvider =
        ScopedProvider.create(ApiModule_ProvideRetrofitBuilderFactory.create(builder.apiModule));
    this.provideOkHttpClientProvider =
        ScopedProvider.create(ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));
    this.provideAppRetrofitProvider =
        ScopedProvider.create(
            ApiModule_ProvideAppRetrofitFactory.create(
                builder.apiModule, provideRetrofitBuilderProvider, provideOkHttpClientProvider));
    this.provideAppServiceProvider =
        ScopedProvider.create(
            ApiModule_ProvideAppServiceFactory.create(builder.apiModule, provideAppRetrofitProvider));
    this.provideRetrofitHelperProvider =
        ScopedProvider.create(
            ApiModule_ProvideRetrofitHelperFactory.create(builder.apiModule, provideAppServiceProvider));
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public RetrofitHelper getRetrofitHelper() {
    return provideRetrofitHelperProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;
    private ApiModule apiModule;

    private Builder() {}

    public AppComponent build() {
      // An AppModule has no default because it wraps the running application; ApiModule is built
      // with its no-argument constructor when none was set.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Setters reject null at once, so build can rely on a non-null module whenever one was set.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }
  }
}
