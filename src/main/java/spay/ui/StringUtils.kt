/*
 * Text helpers for currency symbols, signs, Base64, number parsing and URLs. extractUrls first
 * marks matched web URLs, then strips the markers while recording each URL's range in the plain
 * text.
 */
package spay.ui

import android.util.Base64
import android.util.Patterns

import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

internal object StringUtils {

    fun currencySymbol(currency: String): String {
        // The code is upper-cased first, so "rub" also gives the ruble sign; any other code gives
        // an empty string.
        return when (currency.uppercase(Locale.ROOT)) {
            "RUB" -> "\u20bd"
            else -> ""
        }
    }

    fun withSign(
        text: String,
        withMinus: Boolean
    ): String {
        return when (withMinus) {
            true -> "-$text"
            else -> text
        }
    }

    fun decodeBase64(
        text: String
    ): String {
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException; the decoded bytes are
        // read as UTF-8.
        val result = Base64.decode(text, Base64.DEFAULT)
        return result.toString(Charsets.UTF_8)
    }

    fun nullIfMinusOne(text: String): String? {
        return if (text == "-1") null else text
    }

    fun parseIntOrZero(text: String?): Int {
        // Spaces are removed first, so "1 000" gives 1000; null or non-numeric text gives 0.
        return text?.replace(" ", "")?.toIntOrNull()
            ?: 0
    }

    fun extractUrls(text: String): ExtractedUrls {
        val current = Ref.ObjectRef<ExtractedUrls>().apply {
            element = ExtractedUrls("", emptyList(), emptyList())
        }

        var result = Regex(Patterns.WEB_URL.toString())
            .replace(text, UrlMatchReplacer(current))

        var urlStartPosition: Int
        var urlEndPosition: Int
        // Each pass takes the first marked url, records its range and strips its markers
        while (result.contains("<url=>") && result.contains("</url>")) {
            urlStartPosition = Regex("<url=>")
                .find(result)!!.range.first
            // Subtracting the opening marker's length gives the end once that marker is gone. In
            // "a <url=>x.ru</url>", the closer sits at 12, so the end is 6 and "x.ru" spans 2 up
            // to 6 in "a x.ru".
            urlEndPosition = Regex("</url>")
                .find(result)!!.range.first - "<url=>".length
            result = result
                .replaceFirst("<url=>", "")
                .replaceFirst("</url>", "")
            current.element = current.element!!.copy(
                urlRanges = current.element!!.urlRanges
                    .toMutableList().apply {
                        add(
                            UrlRange(
                                start = urlStartPosition,
                                end = urlEndPosition
                            )
                        )
                    }
            )
        }
        current.element = current.element!!.copy(text = result)
        return current.element!!
    }

    fun toHttps(
        urlToBrowser: String
    ): String {
        // The scheme is prepended whatever the input already starts with.
        return "https://$urlToBrowser"
    }

}
