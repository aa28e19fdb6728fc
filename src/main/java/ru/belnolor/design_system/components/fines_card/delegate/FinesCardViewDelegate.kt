/*
 * Shows FinesCardUiData items in a recycler list: isForItem claims them, the holder binds padding
 * and card data, then passes the card's and button's click payloads to the shared clickAction.
 */
package ru.belnolor.design_system.components.fines_card.delegate

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.fines_card.FinesCard
import ru.belnolor.design_system.databinding.ViewDelegateCardFinesBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class FinesCardViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is FinesCardUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_card_fines) {

        private val viewBinding: ViewDelegateCardFinesBinding by viewBinding(ViewDelegateCardFinesBinding::bind)

        override fun bind(uiData: UiData) {
            // Relies on the adapter having matched this item with isForItem; any other UiData
            // throws ClassCastException here.
            uiData as FinesCardUiData

            viewBinding.root.applyPadding(uiData.padding)
            viewBinding.finesCard.apply {
                bindData(uiData.finesCardData)
                // Listeners capture this uiData, so they are set again on every bind; a recycled
                // holder then never sends the payloads of its previous item.
                setButtonClickListener { onButtonClick(uiData) }
                setOnClickListener { onCardClick(uiData, it) }
                // Comes after setOnClickListener, which makes a view clickable; this line then
                // overrides that with the value from isClickable().
                isClickable = uiData.isClickable()
            }
        }

        private fun onCardClick(uiData: FinesCardUiData, view: View) {
            // A null payload makes the tap do nothing; otherwise run passes the payload to
            // clickAction.
            uiData.fineDetailsClickData?.run(clickAction)
        }

        private fun onButtonClick(uiData: FinesCardUiData) {
            uiData.buttonClickData?.run(clickAction)
        }
    }
}
