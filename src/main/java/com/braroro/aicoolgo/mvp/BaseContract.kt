/*
 * Shared MVP contracts: views report errors and loading states, and presenters are handed a view
 * and later let it go.
 */
package com.braroro.aicoolgo.mvp

interface BaseContract {
    interface BaseView {
        fun showErrorMsg(msg: String)
        /**
         * The state callbacks default to no-ops, so a view overrides only the states it shows.
         */
        fun stateLoading() {}
        fun stateMain() {}
        fun stateError(msg: String) {}
    }

    /**
     * `in T` makes a presenter of a view supertype assignable where a presenter of a subtype view
     * is expected.
     */
    interface BasePresenter<in T> {
        fun attachView(view: T)
        fun detachView()
    }
}
