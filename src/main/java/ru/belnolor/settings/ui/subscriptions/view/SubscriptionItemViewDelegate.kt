/*
 * Renders one subscription row as a title with a switch, and passes taps on the row to the
 * onItemClick callback supplied by the owner. isForItem claims SubscriptionItemUiData,
 * createViewHolder inflates the switcher layout, and bind runs on each reuse to refresh the text,
 * the checked and enabled state, and the click listener.
 */
package ru.belnolor.settings.ui.subscriptions.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.settings.R
import ru.belnolor.settings.databinding.ViewSubscriptionSwitcherBinding
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionItemUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SubscriptionItemViewDelegate(
    private val onItemClick: (SubscriptionItemUiData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SubscriptionItemUiData
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_subscription_switcher) {

        private val viewBinding by viewBinding(ViewSubscriptionSwitcherBinding::bind)

        init {
            // Clicks are handled by the container, not by the switch itself
            viewBinding.subscriptionSwitch.apply {
                // Otherwise a tap on the switch would flip its checked state by itself,
                // independent of the bound data.
                isClickable = false
                isFocusable = false
            }
        }

        override fun bind(data: UiData) {
            data as SubscriptionItemUiData
            with(viewBinding) {
                titleText.text = data.title
                titleText.isEnabled = data.isEnabled
                // A disabled item always shows as off, for example isChecked true with isEnabled
                // false.
                subscriptionSwitch.isChecked = data.isChecked && data.isEnabled
                subscriptionSwitch.isEnabled = data.isEnabled

                // The listener is replaced on every bind so it captures this item's data, not the
                // data of the holder's previous item.
                switchContainer.setOnClickListener {
                    onItemClick(data)
                }
                // This must come after setOnClickListener, which makes the view clickable again;
                // locked or disabled rows end up not clickable.
                switchContainer.isClickable = !data.isLocked && data.isEnabled
            }
        }
    }
}
