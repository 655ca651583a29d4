/*
 * Declares a paged getTeam request and a parameterless getLittleActive request, each answered by
 * its own view callback.
 */
package com.braroro.aicoolgo.mvp

interface MyTeamContract {

    interface View : BaseContract.BaseView {
        fun getLittleActiveSuccess(data: BaseResponseBean1)
        fun getTeamSuccess(list: List<MyTeamBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getTeam(start: Int, limit: Int)
        fun getLittleActive()
    }

}
