/*
 * Loads a page of goods for a view: products passes its search, sort, category and paging
 * arguments to the helper's products1 request, composes it with rxSchedulerHelper, and registers
 * the subscription through addSubscribe. On success the content list goes to productsSuccess; on
 * failure only the message reaches showErrorMsg.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

class GoodsPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<GoodsContract.View>(), GoodsContract.Presenter<GoodsContract.View> {

    override fun products(name: String, sortType: String, categoryId: String, start: Int, limit: Int) {
        addSubscribe(retrofitHelper.products1(name, sortType, categoryId, start, limit).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<GoodsData>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<GoodsData>>) {
                    // The safe call skips delivery if mView is null when the response arrives.
                    mView?.productsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }
}
