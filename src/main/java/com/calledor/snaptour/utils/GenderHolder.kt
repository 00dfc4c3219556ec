package com.calledor.snaptour.utils

/**
 * Holds a gender value, -1 by default.
 */
object GenderHolder {
    @JvmStatic
    var gender = -1
}
