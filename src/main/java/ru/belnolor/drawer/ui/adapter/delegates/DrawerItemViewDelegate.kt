/*
 * Renders a DrawerItemUiData row in the drawer list: isForItem claims the row, createViewHolder
 * inflates view_drawer_item, and bind fills the title, the optional badge and the optional
 * indicator icon. A throttled click on the container reports the row's Id to onItemClick.
 */
package ru.belnolor.drawer.ui.adapter.delegates

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.drawer.R
import ru.belnolor.drawer.databinding.ViewDrawerItemBinding
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DrawerItemViewDelegate(
  private val onItemClick: (DrawerItemUiData.Id) -> Unit
) : AdapterDelegate {

  override fun isForItem(uiData: UiData) = uiData is DrawerItemUiData

  override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

  inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_drawer_item) {
    private val viewBinding by viewBinding(ViewDrawerItemBinding::bind)

    override fun bind(data: UiData) {
      // Relies on isForItem having routed only DrawerItemUiData here; any other type makes this
      // cast throw.
      data as DrawerItemUiData
      bindBadge(data.badge)
      bindIndicator(data.indicator)
      viewBinding.titleView.setText(data.name)
      // Set again on every bind, so a recycled holder reports the row it now shows.
      viewBinding.containerLayout.setThrottledClickListener { invokeItemClick(data) }
    }

    private fun bindBadge(badgeData: BadgeUiData?) {
      val view = viewBinding.badgeView
      // A badge with a null title is hidden, the same as a null badge.
      if (badgeData?.title != null) {
        view.setData(badgeData)
        view.setVisible(true)
      } else {
        view.setVisible(false)
      }
    }

    private fun bindIndicator(@DrawableRes indicator: Int) {
      viewBinding.iconView.run {
        setImageResource(indicator)
        // Zero, the default in DrawerItemUiData, means no icon, so the view is hidden.
        setVisible(indicator != 0)
      }
    }

    private fun invokeItemClick(data: UiData) {
      onItemClick.invoke((data as DrawerItemUiData).id)
    }
  }
}
