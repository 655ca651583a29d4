/*
 * Empty presenter and view contracts that add nothing to the base contracts.
 */
package com.braroro.aicoolgo.mvp

interface EnergyDrinksListContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {}

    interface View : BaseContract.BaseView {}
}
