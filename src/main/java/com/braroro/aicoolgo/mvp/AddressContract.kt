/*
 * Pairs the view callbacks with the presenter operations for listing, adding, editing and deleting
 * addresses.
 */
package com.braroro.aicoolgo.mvp

interface AddressContract {

    /**
     * Each callback has an empty default body, so a view overrides only the results it handles.
     */
    interface View: BaseContract.BaseView {
        fun getAddressSuccess(list: MutableList<AddressBean>) {}
        fun postAddressSuccess(data: AddressBean) {}
        fun modifyAddressSuccess() {}
        fun delAddressSuccess() {}
    }

    interface Presenter<T>: BaseContract.BasePresenter<T> {
        fun getAddresses()
        fun postAddresses(countyId: String, details: String, postalCode: String, linkman: String, phone: String, isDefault: Int)
        fun modifyAddress(countyId: String, details: String, postalCode: String, linkman: String, phone: String, isDefault: Int, id: String)
        fun delAddress(id: String)
    }

}
