/*
 * Sends each address request from RetrofitHelper through rxSchedulerHelper and hands the outcome
 * to the attached view. Every method follows one pattern: build the call, compose the transformer,
 * subscribe with a BaseSubscriber built with mView, and pass it to addSubscribe from RxPresenter.
 * Success maps to the matching View callback, and failure maps to showErrorMsg with the message.
 * Because mView is read with a safe call, no callback runs if no view is set when a result
 * arrives.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class AddressPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<AddressContract.View>(), AddressContract.Presenter<AddressContract.View> {

    override fun getAddresses() {
        // subscribeWith returns the subscriber itself, and that subscriber is what addSubscribe
        // receives.
        addSubscribe(retrofitHelper.getAddress()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<MutableList<AddressBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<MutableList<AddressBean>>) {
                    // The list in data.content goes to the view unchanged, including when it is
                    // empty.
                    mView?.getAddressSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    override fun postAddresses(
        countyId: String,
        details: String,
        postalCode: String,
        linkman: String,
        phone: String,
        isDefault: Int
    ) {
        // isDefault is passed on as given, and on success the AddressBean in data.content goes to
        // the view.
        addSubscribe(retrofitHelper.postAddress(countyId, details, postalCode, linkman, phone, isDefault)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<AddressBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AddressBean>) {
                    mView?.postAddressSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    override fun modifyAddress(
        countyId: String,
        details: String,
        postalCode: String,
        linkman: String,
        phone: String,
        isDefault: Int,
        id: String
    ) {
        addSubscribe(retrofitHelper.modifyAddress(countyId, details, postalCode, linkman, phone, isDefault, id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                // The view gets no data here, only the signal that the edit succeeded.
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    mView?.modifyAddressSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

    /**
     * This follows the same pattern as modifyAddress, keyed only by the address id.
     */
    override fun delAddress(id: String) {
        addSubscribe(retrofitHelper.delAddress(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                    mView?.delAddressSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)
                }
            })
        )
    }

}
