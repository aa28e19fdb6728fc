/*
 * Renders one DrawerUserTypeUiData.Type row: the label shows the name, the indicator view takes
 * the type's accent color and is shown only for the selected type, and a throttled click on the
 * container reports the type's TypeId to onItemClick.
 */
package ru.belnolor.drawer.ui.adapter.delegates

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.drawer.R
import ru.belnolor.drawer.databinding.ViewDrawerUserTypeItemBinding
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DrawerUserTypeViewDelegate(
  private val onItemClick: (DrawerUserTypeUiData.TypeId) -> Unit
) : AdapterDelegate {

  /**
   * Only Type entries are rows; the wrapping DrawerUserTypeUiData is not UiData, so it cannot be a
   * row itself.
   */
  override fun isForItem(uiData: UiData) = uiData is DrawerUserTypeUiData.Type

  override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

  inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_drawer_user_type_item) {

    private val viewBinding by viewBinding(ViewDrawerUserTypeItemBinding::bind)

    override fun bind(data: UiData) {
      data as DrawerUserTypeUiData.Type

      viewBinding.labelView.setText(data.name)
      viewBinding.indicatorView.run {
        setBackgroundColor(ContextCompat.getColor(itemView.context, data.id.accentColor))
        // Unselected types hide the indicator, but the color is still set, so a rebind after the
        // selection changes only has to show it.
        setInvisible(data.selected.not())
      }
      viewBinding.containerLayout.setThrottledClickListener { invokeItemClick(data) }
    }

    private fun invokeItemClick(data: UiData) {
      onItemClick.invoke((data as DrawerUserTypeUiData.Type).id)
    }
  }
}
