package com.braroro.aicoolgo.retrofit.exception

/**
 * A reply the app cannot read; msg is shown to the user.
 */
class ApiException(val msg: String) : RuntimeException(msg)
