/*
 * Insets divider rows horizontally in the settings list and returns null as the spacing for every
 * other row type.
 */
package ru.belnolor.settings.ui.settings.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.settings.R

class SettingsDecorator(private val context: Context) : ItemSpacingDecorator() {

  /**
   * Resolved lazily on first use, so the dimension is read from resources only once per decorator.
   */
  private val space20 by lazy { context.resources.getDimensionPixelSize(R.dimen.space_20) }

  override fun getItemSpacing(view: View, position: Int, parent: RecyclerView): Rect? {
    val viewHolder = parent.getChildViewHolder(view)
    return when {
      // Only left and right get space_20, so dividers are inset from both edges and get no
      // vertical gap.
      viewHolder is DividerViewDelegate.ViewHolder -> Rect(space20, 0, space20, 0)
      else -> null
    }
  }
}
