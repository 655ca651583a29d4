/*
 * Runs the shopping cart requests through the injected RetrofitHelper and reports results to the
 * attached view. Each method composes the call with rxSchedulerHelper, subscribes with a
 * BaseSubscriber bound to mView and registers the subscription with addSubscribe. Every failure
 * reaches the view only as the server message through showErrorMsg. Delete and modify only signal
 * success and pass no updated list back; the cart list comes only from getShoppingCarProducts.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class ShoppingCarPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<ShoppingCarContract.View>(), ShoppingCarContract.Presenter<ShoppingCarContract.View> {
    /**
     * num is passed unchanged. There is no range check here, so zero or negative values go to the
     * server as they are.
     */
    override fun modifyShoppingCarProduct(num: Int, productId: String, productItemId: String) {
        addSubscribe(retrofitHelper.modifyShoppingCarProduct(num, productId, productItemId).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.modifyShoppingCarProductSuccess()
            }

            // The numeric code is ignored; only the message reaches the view.
            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }
        })
        )
    }

    override fun getShoppingCarProducts() {
        addSubscribe(retrofitHelper.getShoppingCarProducts().compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<List<ShoppingcarBean>>>(mView) {
            override fun onSuccess(data: BaseResponseBean<List<ShoppingcarBean>>) {
                // data.content is passed straight on as the cart list, so the view receives
                // whatever list the response carries.
                mView?.getShoppingCarProductsSuccess(data.content)
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }
        })
        )
    }

    override fun delShoppingCarProduct(productId: String, productItemId: String) {
        addSubscribe(retrofitHelper.delShoppingCarProduct(productId, productItemId).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.delShoppingCarProductSuccess()
            }

            override fun onFailure(code: Int, message: String) {
                mView?.showErrorMsg(message)
            }

        })
        )
    }

}
