/*
 * Carries out the product-detail presenter contract. Each method calls one RetrofitHelper request,
 * applies rxSchedulerHelper, and subscribes with a BaseSubscriber built with the current view. On
 * success the response content goes to the matching view callback; the cart add forwards nothing.
 * On failure only the message reaches showErrorMsg, and the code is dropped. Each returned
 * disposable is handed to addSubscribe on the RxPresenter base.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Injection supplies the RetrofitHelper that issues all three requests.
 */
class GoodDetailPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<GoodDetailContract.View>(), GoodDetailContract.Presenter<GoodDetailContract.View>{
    override fun getShoppingCarProducts() {
        val disposable=retrofitHelper.getShoppingCarProducts().compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ShoppingcarBean>>>(mView){
                override fun onSuccess(data: BaseResponseBean<List<ShoppingcarBean>>) {
                    // mView is read only when the result arrives; if it is null by then, the
                    // result is silently dropped.
                    mView?.getShoppingCarProductsSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(disposable)
    }

    override fun addShoppingCar(productId: String, productItemId: String, num: Int) {
        val disposable=retrofitHelper.addShoppingCar(productId,productItemId,num)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ContentBean>>(mView)
            {
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    // The ContentBean payload is ignored; only the success signal reaches the
                    // view.
                    mView?.addShoppingCarSuccess()
                }
                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(disposable)
    }

    override fun getProductsDetail(id: String) {
        // The id goes unchanged to getProductDetail, and the response content is forwarded as one
        // GoodDetailBean.
        val disposable=retrofitHelper.getProductDetail(id).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<GoodDetailBean>>(mView){
                override fun onSuccess(data: BaseResponseBean<GoodDetailBean>) {
                    mView?.getProductsDetailSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        addSubscribe(disposable)
    }
}
