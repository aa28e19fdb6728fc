/*
 * Shows the text, hiding the view when it is null or blank.
 */
package ru.belnolor.components.view.extensions

import android.widget.TextView
import ru.belnolor.util.android.extensions.setVisible

internal fun TextView.setTextOrHide(text: CharSequence?) {
    setText(text)
    setVisible(!text.isNullOrBlank())
}
