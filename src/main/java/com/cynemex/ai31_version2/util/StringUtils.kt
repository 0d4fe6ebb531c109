/*
 * A null-safe emptiness test; a string of only spaces does not count as empty here.
 */
package com.cynemex.ai31_version2.util

object StringUtils {
    @JvmStatic
    fun isEmpty(s: String?): Boolean = s == null || s.isEmpty()
}
