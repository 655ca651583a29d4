/*
 * Declares three presenter operations and three view success callbacks, extending the base
 * presenter and view contracts.
 */
package com.braroro.aicoolgo.mvp

interface EnergyDrinksContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun buffers()
        fun getMyBuffers(valid: Boolean)
        fun postMyBuffers(bufferId: String, num: Int, pwd: String)
    }

    interface View : BaseContract.BaseView {
        /**
         * Empty default bodies let a view override only the callbacks it uses.
         */
        fun buffersSuccess(list: List<EnergyDrinksListBean>) {}
        fun getMyBuffersSuccess(list: List<EnergyDrinksMineBean>) {}
        fun postMyBuffersSuccess() {}
    }
}
