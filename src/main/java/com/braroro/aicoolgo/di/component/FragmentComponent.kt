/*
 * Declares the per-fragment Dagger component. It depends on AppComponent for Context and
 * RetrofitHelper, gets the host Activity from FragmentModule, and fills the @Inject members of the
 * fragment passed to a matching inject overload.
 */
package com.braroro.aicoolgo.di.component

import android.app.Activity
import com.braroro.aicoolgo.di.module.FragmentModule
import com.braroro.aicoolgo.di.scope.FragmentScope
import com.braroro.aicoolgo.ui.home.EnergyDrinksListFragment
import com.braroro.aicoolgo.ui.home.EnergyDrinksMineFragment
import com.braroro.aicoolgo.ui.home.EnergyDrinksOverdueFragment
import com.braroro.aicoolgo.ui.home.HomeFragment
import com.braroro.aicoolgo.ui.mine.MineFragment
import com.braroro.aicoolgo.ui.shop.ShopFragment
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingmallFragment
import dagger.Component

@FragmentScope
@Component(dependencies = [(AppComponent::class)],modules = [(FragmentModule::class)])
interface FragmentComponent {
    /**
     * Resolved through FragmentModule.provideActivity, which throws if the fragment is not
     * attached yet.
     */
    fun getActivity(): Activity

    fun inject(fragment: HomeFragment)

    fun inject(fragment: EnergyDrinksListFragment)
    fun inject(fragment: EnergyDrinksMineFragment)
    fun inject(fragment: EnergyDrinksOverdueFragment)

    fun inject(fragment: ShopFragment)

    fun inject(fragment: ShoppingmallFragment)

    fun inject(fragment: MineFragment)
}
