/*
 * Renders one favorite address row in a delegated RecyclerView list. isForItem claims
 * SingleFavoriteItemUiData, createViewHolder inflates the row layout, and bind fills the title and
 * subtitle and hooks the icon to the delete callback given to the constructor.
 */
package ru.belnolor.favorites.ui.list.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.favorites.R
import ru.belnolor.favorites.databinding.ViewFavoriteAddressOtherBinding
import ru.belnolor.favorites.presentation.list.data.SingleFavoriteItemUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class SingleFavoriteItemViewDelegate(
    private val onDeleteClick: (SpecialAddressPayload) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is SingleFavoriteItemUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.b) {

        private val viewBinding: ViewFavoriteAddressOtherBinding by viewBinding(ViewFavoriteAddressOtherBinding::bind)

        override fun bind(data: UiData) {
            // The unchecked cast relies on this holder getting only data that passed isForItem.
            // Any other UiData throws ClassCastException.
            with(data as SingleFavoriteItemUiData) {
                with(viewBinding) {
                    titleText.text = title
                    subtitleText.text = subtitle

                    // The listener is replaced on every bind, so a recycled holder reports the
                    // payload of the item it now shows.
                    iconImage.setThrottledClickListener {
                        onDeleteClick.invoke(payload)
                    }
                    iconImage.setVisible(editable)
                }
            }
        }
    }
}
