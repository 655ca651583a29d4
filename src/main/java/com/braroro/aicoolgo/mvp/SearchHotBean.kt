/*
 * Holds one hot search entry returned by the tags request.
 */
package com.braroro.aicoolgo.mvp

data class SearchHotBean(val id: String, val name: String, val refCount: String, val type: String)
