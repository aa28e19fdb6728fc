/*
 * Formats phone numbers and turns HTML text into styled Spanned text. fromHtmlString parses markup
 * with a custom tag handler. toSpannedWithRanges parses the text that way, then carries over spans
 * already attached to the input CharSequence, placing each one only on the characters that no
 * parsed span of the same class covers.
 */
package ru.belnolor.util.android.extensions

import android.telephony.PhoneNumberUtils
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import ru.belnolor.util.android.data.DeliHtmlTagHandler
import java.util.Locale

/**
 * Adds a leading + when it is missing, then formats the number with the default locale's country
 * code.
 */
fun String.formatPhoneNumber(): String =
    PhoneNumberUtils.formatNumber(if (startsWith("+")) this else "+$this", Locale.getDefault().country)

/**
 * ForegroundColorSpan gets a fresh instance because setting the same span object again on a
 * Spannable moves it instead of adding a second range; other span types are returned as they are.
 */
private fun copySpan(span: Any): Any? {
    return when (span) {
        is ForegroundColorSpan -> ForegroundColorSpan(span.foregroundColor)
        else -> span
    }
}

internal fun CharSequence.toSpannedWithRanges(): Spanned {
    // toString drops the input's own spans, so this builder holds only the spans the HTML parse
    // produced.
    val spannableWithAllHtmlSpans = SpannableStringBuilder(this.toString().fromHtmlString())
    val allHtmlSpans = spannableWithAllHtmlSpans.getSpans(0, this.length, Any::class.java)
    // Spans attached directly to the input, which the parse above does not carry over.
    val notAppliedHtmlSpans = SpannableString(this).getSpans(0, this.length, Any::class.java)

    val resultSpannable = spannableWithAllHtmlSpans.apply {
        notAppliedHtmlSpans.forEach { htmlSpan ->
            val appliedHtmlSpans = allHtmlSpans.filter { span ->
                htmlSpan.javaClass.isInstance(span)
            }

            // When the parse produced no span of this class, the input span covers the whole
            // result.
            if (appliedHtmlSpans.isEmpty()) {
                setSpan(htmlSpan, 0, length, 0)
                return@forEach
            }

            // Collects every index covered by a parsed span of the same class; a parsed span from
            // 2 to 5 gives positions 2, 3 and 4, since the end is exclusive.
            appliedHtmlSpans
                    .map { span -> getSpanStart(span) until getSpanEnd(span) }
                    .flatten()
                    .let { appliedHtmlSpanPositions ->
                        (0..lastIndex)
                                // удаляем позиции уже примененных спанов
                                .minus(appliedHtmlSpanPositions.toMutableSet())
                                // получаем наборы номеров связанных между собой позиций
                                .takeIf { it.isNotEmpty() }?.let { nonSpannedIndexes ->
                                    val result = mutableListOf<IntRange>()
                                    var startIteratorRange = nonSpannedIndexes.first()

                                    // Splits the uncovered indexes into consecutive runs. For a
                                    // length of 8 with 2..4 covered, [0, 1, 5, 6, 7] becomes 0..2
                                    // and 5..8. The gap after 1 closes the first run, and 5 starts
                                    // the next one.
                                    nonSpannedIndexes.toIntArray().forEachIndexed { index, i ->
                                        if (index == 0) return@forEachIndexed

                                        if (i - nonSpannedIndexes[index - 1] != 1) {
                                            result.add(startIteratorRange..(nonSpannedIndexes[index - 1] + 1))
                                            startIteratorRange = i
                                        }
                                    }
                                    // Closes the last run; the +1 makes range.last an exclusive
                                    // end for setSpan.
                                    result.add(startIteratorRange..(nonSpannedIndexes.last() + 1))
                                    // применяем спаны к полученным диапазонам
                                    result.forEach { range ->
                                        setSpan(copySpan(htmlSpan), range.first, range.last, 0)
                                    }
                                }
                                ?: return@forEach
                    }
        }
    }

    return resultSpannable
}

/**
 * Passes the string through normalizeHtml and closeHtmlTags and wraps it in html and body tags. It
 * is then parsed in legacy mode with no image getter and DeliHtmlTagHandler's tag handler.
 */
fun String.fromHtmlString(): Spanned {
    val normalizedHtml = this.normalizeHtml()
    val builder = StringBuilder().apply {
        append("<html><body>")
        append(normalizedHtml.closeHtmlTags())
        append("</body></html>")
    }

    return Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY, null, DeliHtmlTagHandler.tagHandler)
}
