/*
 * Thin wrappers over Date and SimpleDateFormat; isSameDay just compares the two strings, so
 * callers must format both with the same pattern.
 */
package com.cynemex.ai31_version2.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmStatic
    fun toDate(time: Long): Date = Date(time)

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Both dates are formatted the same way ("yyyy-MM-dd"). */
    @JvmStatic
    fun isSameDay(date1: String, date2: String): Boolean = date1 == date2
}
