/*
 * Shows a non-empty string in a TextView, or clears the text and sets GONE for null or empty
 * input.
 */
package ru.alneria.sdk.ui

import android.view.View
import android.widget.TextView

internal fun TextView.setTextAndVisibility(text: String?) {
    if (text != null && text.isNotEmpty()) {
        this.text = text
        visibility = View.VISIBLE
    } else {
        this.text = ""
        visibility = View.GONE
    }
}
