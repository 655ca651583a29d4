/*
 * Declares the settings contract: the presenter offers logout and reports success through the
 * view's logoutSuccess.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.mvp.BaseContract.BasePresenter
import com.braroro.aicoolgo.mvp.BaseContract.BaseView

interface SetContract {
    interface View : BaseView {
        fun logoutSuccess()
    }

    interface Presenter<T> : BasePresenter<T> {
        fun logout()
    }
}
