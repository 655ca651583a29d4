/*
 * Flowable helpers: one transformer runs subscription work on the io scheduler and delivers
 * results on the Android main thread, and two factories wrap an already available value in a
 * one-item Flowable.
 */
package com.braroro.aicoolgo.rx

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> {
    return FlowableTransformer { observable ->
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

fun <T> createData(t: T): Flowable<T> {
    // Emits the value once, then completes; BUFFER holds the item until the subscriber requests
    // it.
    return Flowable.create(FlowableOnSubscribe {
        try {
            it.onNext(t)
            it.onComplete()
        } catch (e: Exception) {
            it.onError(e)
        }
    }, BackpressureStrategy.BUFFER)
}

/**
 * Same as the single-value version, but the whole list is emitted as one item, not element by
 * element.
 */
fun <T> createData(t: List<T>): Flowable<List<T>> {
    return Flowable.create(FlowableOnSubscribe {
        try {
            it.onNext(t)
            it.onComplete()
        } catch (e: Exception) {
            it.onError(e)
        }
    }, BackpressureStrategy.BUFFER)
}
