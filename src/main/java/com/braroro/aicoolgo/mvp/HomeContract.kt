/*
 * Pairs each home-screen presenter request with a success callback on View, while errors reach the
 * view through the showErrorMsg it inherits from BaseContract.BaseView. Some callbacks take
 * unwrapped beans and others a whole BaseResponseBean1.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.bean.GoodsData

interface HomeContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun stepNum()
        fun saveCoins(step: String)
        fun coinNumPerStep()
        fun products(name: String, recommend: Boolean, categoryId: String, start: Int, limit: Int)
        fun getMySkins()
        fun getMaxStepNum()
        fun profile()
    }

    interface View : BaseContract.BaseView {
        fun stepNumSuccess(data: StepNumBean)
        fun saveCoinsSuccess(data: BaseResponseBean1)
        fun coinNumPerStepSuccess(data: BaseResponseBean1)
        fun productsSuccess(list: List<GoodsData>)
        fun getMySkinsSuccess(list: List<SkinBean>)
        fun getMaxStepNumSuccess(data: BaseResponseBean1)
        fun profileSuccess(data: UserBean)
    }
}
