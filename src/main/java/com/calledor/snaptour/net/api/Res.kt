/*
 * Response carrying an entity of type T, which is null until set.
 */
package com.calledor.snaptour.net.api

class Res<T> : BaseRes() {
    var entity: T? = null

    override fun toString(): String {
        return "rcode: $rcode, rmsg: $rmsg, isSuccess: $isSuccess, entity: $entity"
    }
}
