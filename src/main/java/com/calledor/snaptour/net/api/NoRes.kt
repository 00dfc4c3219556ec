/*
 * Response with an untyped entity; toString prints all four fields.
 */
package com.calledor.snaptour.net.api

class NoRes : BaseRes() {
    var entity: Any? = null

    override fun toString(): String {
        return "rcode: $rcode, rmsg: $rmsg, isSuccess: $isSuccess, entity: $entity"
    }
}
