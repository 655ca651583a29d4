/*
 * Process-wide event bus: post feeds any object into one shared processor, and subscribers get
 * only objects of their requested class, and only those posted after they subscribe.
 */
package com.braroro.aicoolgo.rx

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

object RxBus {
    /*RxBus事件发布者*/
    val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /**
     * 发送事件
     */
    fun post(o: Any) {
        bus.onNext(o)
    }

    /**
     * 订阅
     */
    fun <T> toFlowable(eventType: Class<T>): Flowable<T> {
        return bus.ofType(eventType)
    }

    /**
     * 订阅
     */
    fun <T> toDefaultFlowable(eventType: Class<T>, act: Consumer<T>): Disposable {
        return bus.ofType(eventType)
            .compose(rxSchedulerHelper()).subscribe(act)

    }


}
