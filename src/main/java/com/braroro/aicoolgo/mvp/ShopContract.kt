/*
 * Declares an empty shop contract; neither view nor presenter adds anything to the base contract.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.mvp.BaseContract.BasePresenter
import com.braroro.aicoolgo.mvp.BaseContract.BaseView

interface ShopContract {
    interface View : BaseView {

    }

    interface Presenter<T> : BasePresenter<T> {

    }

}
