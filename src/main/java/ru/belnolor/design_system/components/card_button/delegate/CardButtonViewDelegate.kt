/*
 * Claims CardButtonUiData items and binds each one into a CardButton inside its row layout. Button
 * taps go to the clickAction given at construction.
 */
package ru.belnolor.design_system.components.card_button.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateCardButtonBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public class CardButtonViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CardButtonUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    public inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.V) {

        /**
         * The binding is created from itemView on first access.
         */
        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewDelegateCardButtonBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // This cast is unchecked, so the adapter must only pass items for which isForItem
            // returned true.
            data as CardButtonUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                cardButton.setData(data.cardButtonData)
                cardButton.setButtonClickListener {
                    // Taps do nothing when clickData is null.
                    data.clickData?.let(clickAction)
                }
                // Set after the listener because setOnClickListener makes the inner button
                // clickable, which would otherwise override a false value here.
                cardButton.isClickable = data.isClickable
            }
        }
    }
}
