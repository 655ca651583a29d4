/*
 * Lets subclasses register requests with addSubscribe and drops them all when the view detaches.
 */
package com.braroro.aicoolgo.retrofit;

import com.braroro.aicoolgo.mvp.BaseContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the running requests; detaching the view disposes the requests.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {
    protected T mView;
    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable subscription) {
        // The container is created on the first request, so a presenter that never subscribes
        // holds none.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        if (mCompositeDisposable != null) {
            // clear disposes the held requests but keeps the container usable, so a view attached
            // again can add new ones.
            mCompositeDisposable.clear();
        }
    }
}
