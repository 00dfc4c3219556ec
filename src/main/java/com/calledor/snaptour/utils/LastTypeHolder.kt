package com.calledor.snaptour.utils

/**
 * Holds the last selected type.
 */
object LastTypeHolder {
    /**
     * Defaults to 10. It is held only in memory, so it resets when the process restarts.
     */
    @JvmStatic
    var type = 10
}
