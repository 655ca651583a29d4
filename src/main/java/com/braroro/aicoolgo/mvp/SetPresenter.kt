/*
 * Logs the user out through RetrofitHelper and tells the attached view when the request succeeds.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.BaseSubscriber
import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter
import com.braroro.aicoolgo.rx.rxSchedulerHelper
import javax.inject.Inject

class SetPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<SetContract.View>(), SetContract.Presenter<SetContract.View> {
    override fun logout() {
        // Only onSuccess is overridden, so failures are left to BaseSubscriber's own handling. The
        // view gets no logout-specific error callback.
        addSubscribe(retrofitHelper.logout().compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponseBean<ContentBean>>(mView) {
            override fun onSuccess(data: BaseResponseBean<ContentBean>) {
                mView?.logoutSuccess()
            }

        })
        )

    }

}
