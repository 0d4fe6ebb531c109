package com.cynemex.ai31_version2.util

import java.io.InputStream

object StreamUtils {
    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun readStream(input: InputStream): String = input.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
