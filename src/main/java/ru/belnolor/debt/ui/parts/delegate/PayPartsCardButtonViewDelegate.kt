/*
 * Adapter delegate that renders PayPartsCardButtonUiData items in a RecyclerView with a
 * PayPartsCardButton. isForItem claims the item type, createViewHolder inflates the card layout,
 * and bind sets horizontal margins, passes the card data to the view and forwards button clicks to
 * the clickAction given by the adapter's owner.
 */
package ru.belnolor.debt.ui.parts.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.debt.R
import ru.belnolor.debt.databinding.ViewDelegatePayPartsCardButtonBinding
import ru.belnolor.debt.presentation.parts.data.PayPartsCardButtonUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class PayPartsCardButtonViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PayPartsCardButtonUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_pay_parts_card_button) {

        private val binding by viewBinding(ViewDelegatePayPartsCardButtonBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws ClassCastException if other data arrives here, so it relies on
            // isForItem matching only this type.
            data as PayPartsCardButtonUiData
            with(binding.root) {
                // The cast assumes the root's parent is the RecyclerView; a null start or end
                // padding becomes a 0 margin, and the top and bottom margins are always reset to
                // 0.
                layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(
                        data.padding.start ?: 0,
                        0,
                        data.padding.end ?: 0,
                        0
                    )
                }
            }

            with(binding.button) {
                setData(data.cardButtonData)
                setButtonClickListener {
                    // When clickData is null the tap is ignored.
                    data.clickData?.let { clickAction(it) }
                }
                // Set after setButtonClickListener because setOnClickListener makes the text
                // clickable again, so this order lets a non-clickable item stay non-clickable.
                isClickable = data.isClickable
            }
        }
    }
}
