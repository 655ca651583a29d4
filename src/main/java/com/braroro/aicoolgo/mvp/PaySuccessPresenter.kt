/*
 * Fetches a page of products through RetrofitHelper and passes the returned GoodsData list to the
 * view, or its error message on failure. The subscription is then handed to addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class PaySuccessPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
        RxPresenter<PaySuccessContract.View>(),
        PaySuccessContract.Presenter<PaySuccessContract.View> {

    override fun products(name: String, recommend: Boolean, categoryId: String, start: Int, limit: Int) {
        // All five filter and paging arguments are forwarded in order without validation.
        val disposable: Disposable = retrofitHelper.products(name, recommend, categoryId, start, limit)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<GoodsData>>>(mView) {
                    override fun onSuccess(t: BaseResponseBean<List<GoodsData>>) {
                        // t.content is handed over as is, so an empty list reaches productsSuccess
                        // unchanged.
                        mView?.productsSuccess(t.content)
                    }

                    override fun onFailure(code: Int, msg: String) {
                        mView?.showErrorMsg(msg)
                    }
                })
        addSubscribe(disposable)
    }
}
