package ru.belnolor.util.android.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes

/**
 * Shows [text] with each link's phrase (found in the text) as a clickable span in
 * [linkTextColorRes]; a phrase the text does not hold is left out.
 */
fun TextView.setDisclaimer(
    text: String,
    links: List<Pair<String, () -> Unit>>,
    @ColorRes linkTextColorRes: Int,
) {
    val spannable = SpannableString(text)
    val color = context.getColorCompat(linkTextColorRes)
    links.forEach { (phrase, onClick) ->
        val start = text.indexOf(phrase)
        if (start >= 0) {
            spannable.setSpan(linkSpan(color, onClick), start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    this.text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

private fun linkSpan(color: Int, onClick: () -> Unit) = object : ClickableSpan() {
    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
