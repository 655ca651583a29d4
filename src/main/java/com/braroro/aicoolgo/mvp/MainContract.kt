/*
 * Pairs the main screen's view callback with its presenter's agent request.
 */
package com.braroro.aicoolgo.mvp

interface MainContract {
    interface View : BaseContract.BaseView {
        fun getAgentSuccess(data: AgentBean)
    }

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getAgent()
    }
}
