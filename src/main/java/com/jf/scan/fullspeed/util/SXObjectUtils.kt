package com.jf.scan.fullspeed.util

object SXObjectUtils {

    /** Null, or an empty string, array, collection or map. */
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }
}
