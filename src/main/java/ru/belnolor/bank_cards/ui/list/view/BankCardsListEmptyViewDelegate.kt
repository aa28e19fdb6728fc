/*
 * Shows the empty-state row of the bank cards list. The adapter uses isForItem to find the
 * delegate whose check matches an item, then inflates the empty layout through this view holder.
 */
package ru.belnolor.bank_cards.ui.list.view

import android.view.ViewGroup
import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.presentation.list.data.BankCardsListEmptyUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

public class BankCardsListEmptyViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is BankCardsListEmptyUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.item_bank_cards_list_empty) {
        /**
         * Binding ignores the data, so every empty-state item looks the same.
         */
        override fun bind(data: UiData) = Unit
    }
}
