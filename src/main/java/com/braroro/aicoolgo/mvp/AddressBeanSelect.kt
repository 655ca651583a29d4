/*
 * Serializable address choice holding a contact, phone, one address line and a mutable address id.
 */
package com.braroro.aicoolgo.mvp

import java.io.Serializable

data class AddressBeanSelect(
    val linkman: String,
    val phone: String,
    val addr: String,
    var addressId: String
) : Serializable
