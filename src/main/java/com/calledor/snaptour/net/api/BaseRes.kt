/*
 * Common response fields; isSuccess is derived and true only when rcode is 1.
 */
package com.calledor.snaptour.net.api

open class BaseRes {
    val isSuccess: Boolean
        get() = rcode == 1
    var rcode: Int = 0
    var rmsg: String? = null
}
