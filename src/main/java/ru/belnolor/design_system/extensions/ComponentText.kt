package ru.belnolor.design_system.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.core.text.HtmlCompat
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan

/** A plain string as a component text; null gives an empty text. */
fun String?.toComponentText(): ComponentText = ComponentText(value = this.orEmpty())

/**
 * The text a TextView shows for [componentText]: HTML markup read when allowed, then each span
 * (colour and font resources, size in dp) laid over its range.
 */
fun buildText(componentText: ComponentText, context: Context): CharSequence {
    val base: CharSequence = if (componentText.allowHtml) {
        HtmlCompat.fromHtml(componentText.value, HtmlCompat.FROM_HTML_MODE_LEGACY)
    } else {
        componentText.value
    }
    if (componentText.spans.isEmpty()) return base
    val builder = SpannableStringBuilder(base)
    componentText.spans.forEach { span ->
        val style: Any = when (span) {
            is TextSpan.Color -> ForegroundColorSpan(ContextCompat.getColor(context, span.color))
            is TextSpan.Font -> TypefaceSpan(ResourcesCompat.getFont(context, span.font) ?: Typeface.DEFAULT)
            is TextSpan.Size -> AbsoluteSizeSpan(span.size, true)
        }
        builder.setSpan(style, span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}

/** A server string, which may hold HTML markup such as font colours, as Compose text. */
fun String.toAnnotatedString(): AnnotatedString = AnnotatedString.fromHtml(this)
