/*
 * Adapter delegate for TabsUiData rows; it renders them in a holder inflated from a tabs layout.
 * Binding applies padding, style and data to the tabs view. Each tab click is turned into
 * ClickData that carries the tab's id and its TabData, and is passed to clickAction.
 */
package ru.belnolor.design_system.components.tabs.delegate

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.databinding.ViewDelegateTabsBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class TabsViewDelegate(
  val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {
  override fun isForItem(uiData: UiData): Boolean = uiData is TabsUiData

  override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

  inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_tabs) {
    private val viewBinding by viewBinding(ViewDelegateTabsBinding::bind)

    override fun bind(data: UiData) {
      // The cast throws for any other item type; isForItem keeps such items away from this holder.
      data as TabsUiData
      viewBinding.bind(data)
    }

    private fun ViewDelegateTabsBinding.bind(data: TabsUiData) {
      root.applyPadding(data.padding)
      tabs.apply {
        setStyle(data.tabsStyle)
        setData(data.tabsData)
        // The listener is set again on every bind, so a recycled holder reports clicks with the
        // current delegate.
        setTabClickListener { tab -> notifyTabClick(this@TabsViewDelegate, tab) }
      }
    }

    private fun notifyTabClick(delegate: TabsViewDelegate, data: TabData) {
      delegate.clickAction.invoke(ClickData(id = data.id, payload = data))
    }
  }
}
