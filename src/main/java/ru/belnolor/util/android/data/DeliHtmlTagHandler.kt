/*
 * Adds strike, superscript and crossed tag support to Html.fromHtml through a single lazily built
 * TagHandler. An opening tag places a zero-length marker span at the current end of the output.
 * The matching closing tag finds the latest such marker of the same span class, removes it, and
 * applies a fresh span from the marker's position to the end. Each span class is tracked on its
 * own, so superscript handles its two spans independently.
 */
package ru.belnolor.util.android.data

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.SuperscriptSpan

/**
 * Обработчик тегов strike/s, superscript/sup и crossed для [Html.fromHtml].
 *
 * * <sup> - надстрочный текст, дополнительно уменьшенный через RelativeSizeSpan(0.65)
 * * <crossed> - текст, перечеркнутый через [CrossSpan]
 */
object DeliHtmlTagHandler {

    /**
     * Every access returns the same handler instance, which is built on first use.
     */
    val tagHandler: Html.TagHandler
        get() {
            return handlerLazy.value
        }

    private val handlerLazy = lazy { createTagHandler() }

    /**
     * The span passed in is a new instance from the closing call. The marker left by the opening
     * call is removed and replaced by it. If the tag enclosed no text, start equals end and no
     * span is kept.
     */
    private fun moveSpanToEnd(output: Editable, span: Any) {
        val end: Int = output.length
        val lastSpan = findLastSpan(output, span::class.java)
        val start = output.getSpanStart(lastSpan)
        output.removeSpan(lastSpan)
        if (start != end) {
            output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @Suppress("ReturnCount")
    private fun findLastSpan(text: Spanned, kind: Class<out Any>): Any? {
        val spans = text.getSpans(0, text.length, kind)
        if (spans.isEmpty()) {
            return null
        }

        // The last span still carrying the opening mark flags is taken as the most recently
        // opened one.
        for (i in spans.indices.reversed()) {
            // Spans that were already closed carry SPAN_EXCLUSIVE_EXCLUSIVE, so only open markers
            // match here.
            if (text.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                return spans[i]
            }
        }
        return null
    }

    private fun createTagHandler(): Html.TagHandler {
        return Html.TagHandler { isOpening: Boolean, tag: String, output: Editable, _ ->
            var spans: List<Any>? = null
            when (tag) {
                "strike", "s" -> {
                    spans = listOf(StrikethroughSpan())
                }
                "superscript", "sup" -> {
                    spans = listOf(SuperscriptSpan(), RelativeSizeSpan(0.65f))
                }
                "crossed" -> {
                    // A zero-width space is appended on both opening and closing. The one added at
                    // closing falls inside the range, so a crossed range is never empty and never
                    // collapses.
                    output.insert(output.length, "\u200B")
                    spans = listOf(CrossSpan())
                }
            }
            spans?.forEach { span ->
                if (isOpening) {
                    insertSpan(output, span)
                } else {
                    moveSpanToEnd(output, span)
                }
            }
        }
    }

    /**
     * The marker has zero length at the current end, and its SPAN_MARK_MARK flags are what
     * findLastSpan looks for.
     */
    private fun insertSpan(output: Editable, span: Any) {
        val len = output.length
        output.setSpan(span, len, len, Spanned.SPAN_MARK_MARK)
    }
}
