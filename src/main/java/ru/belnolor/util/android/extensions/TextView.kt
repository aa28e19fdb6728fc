/*
 * Styles a TextView and binds its text to delegated properties. applyTextAppearance applies a
 * style, then reads the AppCompat lineHeight from that style separately. textProperty and
 * htmlTextProperty write the text and then call onChange; the HTML variant first converts the
 * value with toSpannedWithRanges.
 */
package ru.belnolor.util.android.extensions

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.R
import androidx.core.widget.TextViewCompat
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun TextView.applyTextAppearance(@StyleRes style: Int) {
    TextViewCompat.setTextAppearance(this, style)

    // Line height is read from the style itself because applying a text appearance does not set
    // it.
    val attrs = context.obtainStyledAttributes(style, R.styleable.AppCompatTextView)
    fun getDimension(index: Int): Int? {
        // -1 marks an unset attribute, so a style without lineHeight leaves the current line
        // height alone.
        return attrs.getDimensionPixelSize(index, -1).takeIf { it != -1 }
    }
    getDimension(R.styleable.AppCompatTextView_lineHeight)?.let { lineHeight ->
        TextViewCompat.setLineHeight(this, lineHeight)
    }
    attrs.recycle()
}

/**
 * Uses the platform setTextAppearance directly, without the line height step of
 * applyTextAppearance.
 */
fun TextView.setTextAppearanceStyle(@StyleRes style: Int) {
    setTextAppearance(style)
}

fun TextView.textProperty(
    onChange: TextView.(text: CharSequence) -> Unit = { },
) =
    object : ReadWriteProperty<Any?, CharSequence> {

        override fun getValue(thisRef: Any?, property: KProperty<*>) = text

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence) {
            text = value
            onChange(this@textProperty, value)
        }
    }

fun TextView.htmlTextProperty(
    onChange: TextView.(text: CharSequence) -> Unit = { },
) =
    object : ReadWriteProperty<Any?, CharSequence> {

        override fun getValue(thisRef: Any?, property: KProperty<*>) = text

        // After a write, getValue returns the parsed Spanned held by the view rather than the
        // value given, while onChange receives the raw value.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: CharSequence) {
            text = value.toSpannedWithRanges()
            onChange(this@htmlTextProperty, value)
        }
    }
