package com.braroro.aicoolgo.bean

/**
 * One province of assets/geonames.json: its cities, each with its counties; a county's value is
 * the countyId the server expects. Defaults keep a field that the file leaves out non-null.
 */
data class JsonBean(val text: String = "", val children: List<City> = ArrayList()) {
    /** The label the address picker shows for the province. */
    fun getPickerViewText(): String = text

    data class City(val text: String = "", val children: List<County> = ArrayList())

    data class County(val text: String = "", val value: String = "")
}
