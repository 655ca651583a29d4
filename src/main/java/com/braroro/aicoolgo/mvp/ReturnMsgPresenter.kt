/*
 * Injectable presenter for ReturnMsgContract that adds no behaviour beyond RxPresenter;
 * retrofitHelper is a plain constructor parameter, not a property.
 */
package com.braroro.aicoolgo.mvp

import com.braroro.aicoolgo.retrofit.RetrofitHelper
import com.braroro.aicoolgo.retrofit.RxPresenter

import javax.inject.Inject

class ReturnMsgPresenter @Inject constructor(retrofitHelper: RetrofitHelper):
        RxPresenter<ReturnMsgContract.View>(),ReturnMsgContract.Presenter<ReturnMsgContract.View> {
}
