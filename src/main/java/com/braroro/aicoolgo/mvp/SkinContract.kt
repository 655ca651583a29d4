/*
 * Pairs a view told about the skins list, the getMySkins list and a finished postSkin call with a
 * presenter that starts each request; postSkin takes a skin id and pwd.
 */
package com.braroro.aicoolgo.mvp

interface SkinContract {
    interface View : BaseContract.BaseView  {
        fun getSkinsSuccess(list: List<SkinBean>)
        fun getMySkinsSuccess(list: List<SkinBean>)
        fun postSkinSuccess()
    }
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getSkins()
        fun getMySkins()
        fun postSkin(skinId: String,pwd:String)
    }
}
