/*
 * Declares the Dagger component that injects dependencies into the screen activities, with one
 * component instance per activity scope. It depends on AppComponent, so the only things it can
 * inject are what that component exposes through its provision methods (Context and
 * RetrofitHelper) plus the bindings in ActivityModule. Dagger generates the implementation. A
 * caller builds it with an AppComponent instance and an ActivityModule, then calls the inject
 * overload for its own activity type, which fills that activity's @Inject members. Injection has
 * to happen before the activity reads those members, or they are still unset.
 */
package com.braroro.aicoolgo.di.component

import android.app.Activity
import com.braroro.aicoolgo.LoginActivity
import com.braroro.aicoolgo.MainActivity
import com.braroro.aicoolgo.RegisterActivity
import com.braroro.aicoolgo.di.module.ActivityModule
import com.braroro.aicoolgo.di.scope.ActivityScope
import com.braroro.aicoolgo.ui.home.EnergyDrinksActivity
import com.braroro.aicoolgo.ui.home.MyActiveActivity
import com.braroro.aicoolgo.ui.home.MySweatDetailActivity
import com.braroro.aicoolgo.ui.home.NoticeActivity
import com.braroro.aicoolgo.ui.home.SkinActivity
import com.braroro.aicoolgo.ui.home.UserLevelActivity
import com.braroro.aicoolgo.ui.mine.AddressActivity
import com.braroro.aicoolgo.ui.mine.AddressEditActivity
import com.braroro.aicoolgo.ui.mine.CertificationActivity
import com.braroro.aicoolgo.ui.mine.EditFeedbackActivity
import com.braroro.aicoolgo.ui.mine.GetRefundActivity
import com.braroro.aicoolgo.ui.mine.HelpAndFeedbackActivity
import com.braroro.aicoolgo.ui.mine.MarketActivity
import com.braroro.aicoolgo.ui.mine.MyFeedbackActivity
import com.braroro.aicoolgo.ui.mine.MyOrderActivity
import com.braroro.aicoolgo.ui.mine.MyOrderDetailActivity
import com.braroro.aicoolgo.ui.mine.MyTeamActivity
import com.braroro.aicoolgo.ui.mine.MyTradeDetailActivity
import com.braroro.aicoolgo.ui.mine.MyTradesActivity
import com.braroro.aicoolgo.ui.mine.PayActivity
import com.braroro.aicoolgo.ui.mine.PaymentMethodActivity
import com.braroro.aicoolgo.ui.mine.PersonActivity
import com.braroro.aicoolgo.ui.mine.PublishActivity
import com.braroro.aicoolgo.ui.mine.ReSetLoginPwActivity
import com.braroro.aicoolgo.ui.mine.ReSetPayPasswordActivity
import com.braroro.aicoolgo.ui.mine.ReturnMsgActivity
import com.braroro.aicoolgo.ui.mine.SetActivity
import com.braroro.aicoolgo.ui.mine.SetLoginPwActivity
import com.braroro.aicoolgo.ui.mine.SetNameActivity
import com.braroro.aicoolgo.ui.mine.SetPayPasswordActivity
import com.braroro.aicoolgo.ui.mine.StarTalentActivity
import com.braroro.aicoolgo.ui.shoppingmall.ClassesActivity
import com.braroro.aicoolgo.ui.shoppingmall.ConfirmOrderActivity
import com.braroro.aicoolgo.ui.shoppingmall.GoodDetailActivity
import com.braroro.aicoolgo.ui.shoppingmall.GoodListActivity
import com.braroro.aicoolgo.ui.shoppingmall.PaySuccessActivity
import com.braroro.aicoolgo.ui.shoppingmall.SearchActivity
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingCarActivity
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)],modules = [(ActivityModule::class)])
interface ActivityComponent {
    /**
     * Provision method exposing the Activity binding. AppComponent offers no Activity, so Dagger
     * must find it in ActivityModule or compilation fails.
     */
    fun getActivity(): Activity
    //App
    fun inject(activity:LoginActivity)
    /**
     * Dagger picks each inject overload by the static type of its argument, so a new activity
     * needs its own overload here. Passing a subclass through a parent's overload injects only the
     * parent's members.
     */
    fun inject(activity:RegisterActivity)
    /**
     * MainActivity is injected through this component like the other screens, so any dependency it
     * asks for must come from ActivityModule or from AppComponent's exposed bindings.
     */
    fun inject(activity:MainActivity)

    //Good
    fun inject(activity:ShoppingCarActivity)
    fun inject(activity:ConfirmOrderActivity)
    fun inject(activity:PaySuccessActivity)
    fun inject(activity: ClassesActivity)
    fun inject(activity: GoodListActivity)
    fun inject(activity: GoodDetailActivity)
    fun inject(activity: SearchActivity)

    //Home
    fun inject(activity: SkinActivity)
    fun inject(activity: UserLevelActivity)
    fun inject(activity: EnergyDrinksActivity)
    fun inject(activity: NoticeActivity)
    fun inject(activity: MySweatDetailActivity)
    fun inject(activity: MyActiveActivity)

    //Mine
    fun inject(activity: PersonActivity)
    fun inject(activity: SetNameActivity)
    fun inject(activity: StarTalentActivity)
    fun inject(activity: CertificationActivity)
    fun inject(activity: MyFeedbackActivity)
    fun inject(activity: EditFeedbackActivity)
    fun inject(activity: SetActivity)
    fun inject(activity: ReSetLoginPwActivity)
    fun inject(activity: SetLoginPwActivity)
    fun inject(activity: HelpAndFeedbackActivity)
    fun inject(activity: MarketActivity)
    fun inject(activity: MyTradesActivity)
    fun inject(activity: MyTradeDetailActivity)
    fun inject(activity: PublishActivity)
    fun inject(activity: SetPayPasswordActivity)
    fun inject(activity: ReSetPayPasswordActivity)
    fun inject(activity: MyTeamActivity)
    fun inject(activity: MyOrderActivity)
    fun inject(activity: MyOrderDetailActivity)
    fun inject(activity: GetRefundActivity)
    fun inject(activity: ReturnMsgActivity)
    fun inject(activity: PayActivity)
    fun inject(activity: PaymentMethodActivity)
    fun inject(activity: AddressActivity)
    fun inject(activity: AddressEditActivity)
}
