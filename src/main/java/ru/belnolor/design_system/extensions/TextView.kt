/*
 * Sets a TextView's text from a ComponentText built with the view's context, and hides the view
 * when the text is empty if goneIfEmpty is set.
 */
package ru.belnolor.design_system.extensions

import android.widget.TextView
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.extensions.setVisible

/** Binds a component text to TextView */
fun TextView.bindText(componentText: ComponentText?, goneIfEmpty: Boolean = true) {
  if (componentText == null) {
    this.text = null
    if (goneIfEmpty) setVisible(false)
  } else {
    val charSequence = buildText(componentText, this.context)

    this.text = charSequence

    // Whitespace-only text also hides the view; with goneIfEmpty false, visibility is left
    // unchanged.
    if (goneIfEmpty) setVisible(charSequence.isNotBlank())
  }
}
