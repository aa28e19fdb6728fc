package ru.belnolor.network.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Server date-time in GMT, as GsonBuilder reads it from a string.
 */
data class GmtDate(val value: String) {

    /**
     * The first pattern that parses wins; null when none does.
     */
    fun toDate(): Date? = PATTERNS.firstNotNullOfOrNull { pattern ->
        SimpleDateFormat(pattern, Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .runCatching { parse(value) }
            .getOrNull()
    }

    private companion object {
        val PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
        )
    }
}
