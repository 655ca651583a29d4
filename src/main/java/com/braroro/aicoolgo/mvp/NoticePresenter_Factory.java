/*
 * Supplies a new NoticePresenter per get, built from the RetrofitHelper the provider returns and
 * then filled by the members injector.
 */
package com.braroro.aicoolgo.mvp;

import com.braroro.aicoolgo.retrofit.RetrofitHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoticePresenter_Factory implements Factory<NoticePresenter> {
  private final MembersInjector<NoticePresenter> membersInjector;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public NoticePresenter_Factory(
      MembersInjector<NoticePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.membersInjector = membersInjector;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public NoticePresenter get() {
    // Constructor injection happens before member injection, so the NoticePresenter constructor
    // cannot use injected fields; each call returns a distinct object.
    NoticePresenter instance = new NoticePresenter(retrofitHelperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NoticePresenter> create(
      MembersInjector<NoticePresenter> membersInjector,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new NoticePresenter_Factory(membersInjector, retrofitHelperProvider);
  }
}
