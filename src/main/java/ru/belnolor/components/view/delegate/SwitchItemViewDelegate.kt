/*
 * Renders SwitchItemUiData rows in a recycler list through the switcher view of an inflated
 * layout. isForItem matches this delegate to the item type, createViewHolder builds a holder, and
 * bind pushes each item's fields onto the switcher. Taps pass the item's own clickData to the
 * clickAction given at construction.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.list_item.SwitchItemUiData
import ru.belnolor.components.databinding.ViewSwitchListItemDelegateBinding
import ru.belnolor.deli_ui_kit.list_item.ListItemBadgePosition
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SwitchItemViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData) = data is SwitchItemUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_switch_list_item_delegate) {

        private val viewBinding by viewBinding(ViewSwitchListItemDelegateBinding::bind)

        fun setSubTitleClickListener(listener: (() -> Unit)?) {
            viewBinding.switcher.setSubTitleClickListener(listener)
        }

        override fun bind(data: UiData) {
            // This relies on isForItem having matched, because any other UiData type makes this
            // cast throw ClassCastException.
            data as SwitchItemUiData
            with(viewBinding.switcher) {
                bindBaseListItem(data.baseData)
                setEnabledState(data.enabled)
                setCheckedState(data.switched)
                setSwitchVisible(data.hasSwitcher)
                setSwitchTitle(data.switchTitle.value)
                bindBadges(data.badges, ListItemBadgePosition.ExternalEnd)
                // The listener captures the item being bound, so rebinding a recycled holder
                // replaces it and a tap always reports the current item.
                setOnClickListenerAction { handleClick(data) }
            }
        }

        // Items whose clickData is null are ignored, so tapping them calls nothing.
        private fun handleClick(data: UiData) {
            (data as SwitchItemUiData).clickData?.let(clickAction)
        }
    }
}
