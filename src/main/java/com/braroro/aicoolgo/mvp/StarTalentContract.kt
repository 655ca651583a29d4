/*
 * Pairs a view that receives the level list with a presenter that triggers loading it.
 */
package com.braroro.aicoolgo.mvp

interface StarTalentContract{
    interface View : BaseContract.BaseView {
        fun getMasterLevelsSuccess(list:List<StarTalentBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getMasterLevels()
    }
}
