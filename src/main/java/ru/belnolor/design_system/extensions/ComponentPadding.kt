/*
 * Replaces only the padding sides that the ComponentPadding sets; a null side keeps the view's
 * current relative padding.
 */
package ru.belnolor.design_system.extensions

import android.view.ViewGroup
import ru.belnolor.design_system.data.ComponentPadding

fun ViewGroup.applyPadding(padding: ComponentPadding) {
  val start = padding.start ?: paddingStart
  val top = padding.top ?: paddingTop
  val end = padding.end ?: paddingEnd
  val bottom = padding.bottom ?: paddingBottom
  setPaddingRelative(start, top, end, bottom)
}
