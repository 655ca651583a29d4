/*
 * Fetches the category list through RetrofitHelper and passes it to the attached view. The request
 * is composed with rxSchedulerHelper and subscribed with a BaseSubscriber built on mView. The
 * resulting subscription is then registered with the base presenter through addSubscribe.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class ClassesPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<ClassesContract.View>(),ClassesContract.Presenter<ClassesContract.View>{
    override fun getCategories() {
        val subscriber = retrofitHelper.getCategories()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<ClassBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<ClassBean>>) {
                    // Only the content of the response wrapper reaches the view; if mView is null,
                    // the safe call drops the result.
                    mView?.getCategoriesSuccess(data.content)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(message)

                }

            })
        addSubscribe(subscriber)
    }
}
