/*
 * Serializable address record returned by the address calls, holding names and ids for each region
 * level plus a default flag.
 */
package com.braroro.aicoolgo.mvp

import java.io.Serializable

/**
 * isDefault is the only var, so the default flag can be changed on an existing instance.
 */
data class AddressBean(val city: String,
                       val cityId: String,
                       val county: String,
                       val countyId: String,
                       val details: String,
                       val id: String,
                       var isDefault: String,
                       val linkman: String,
                       val mid: String,
                       val phone: String,
                       val postalCode: String,
                       val province: String,
                       val provinceId: String) : Serializable
