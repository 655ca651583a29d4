/*
 * Drives the home screen. Each presenter method issues one RetrofitHelper request, composes it
 * with rxSchedulerHelper, subscribes a BaseSubscriber built with the current mView, and hands the
 * subscription to addSubscribe. On success a method either unwraps the content of a
 * BaseResponseBean or passes a BaseResponseBean1 through whole. Every failure discards the code
 * and sends only the message to showErrorMsg. The methods share no state beyond mView, and nothing
 * here orders their results relative to one another.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Built by the injector, which supplies the RetrofitHelper used by every request.
 */
class HomePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<HomeContract.View>(), HomeContract.Presenter<HomeContract.View> {
    override fun stepNum() {
        addSubscribe(retrofitHelper.stepNum().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<StepNumBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<StepNumBean>) {
                    // The safe call skips delivery if mView is null when the response arrives.
                    mView?.stepNumSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * Sends the step count as a string, and the view receives the whole BaseResponseBean1 rather
     * than an unwrapped field.
     */
    override fun saveCoins(step: String) {
        addSubscribe(retrofitHelper.saveCoins(step).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {
                override fun onSuccess(data: BaseResponseBean1) {
                    mView?.saveCoinsSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * As with saveCoins and getMaxStepNum, the raw BaseResponseBean1 goes to the view, which is
     * left to pick out the fields.
     */
    override fun coinNumPerStep() {
        addSubscribe(retrofitHelper.coinNumPerStep().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {
                override fun onSuccess(data: BaseResponseBean1) {
                    mView?.coinNumPerStepSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * Searches products with a recommend flag in place of the sort type that GoodsPresenter sends.
     * The content list goes to productsSuccess.
     */
    override fun products(name: String, recommend: Boolean, categoryId: String, start: Int, limit: Int) {
        addSubscribe(retrofitHelper.products(name, recommend, categoryId, start, limit).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<GoodsData>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<GoodsData>>) {
                    mView?.productsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * Unwraps the skin list from the response content.
     */
    override fun getMySkins() {
        addSubscribe(retrofitHelper.getMySkins().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<SkinBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<SkinBean>>) {
                    mView?.getMySkinsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    override fun getMaxStepNum() {
        addSubscribe(retrofitHelper.getMaxStepNum().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean1>(mView) {
                override fun onSuccess(data: BaseResponseBean1) {
                    mView?.getMaxStepNumSuccess(data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * Loads the profile, and the view gets the UserBean taken from the response content.
     */
    override fun profile() {
        addSubscribe(retrofitHelper.profile().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean>) {
                    mView?.profileSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }
}
