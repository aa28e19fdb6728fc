/*
 * Shows a disclaimer text as a row in the subscriptions list. isForItem claims
 * SubscriptionsDisclaimerUiData, and the view holder inflates the disclaimer layout and writes the
 * data's text into it on bind.
 */
package ru.belnolor.settings.ui.subscriptions.view

import android.view.ViewGroup
import android.widget.TextView
import ru.belnolor.settings.R
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionsDisclaimerUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SubscriptionsDisclaimerViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SubscriptionsDisclaimerUiData
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_subscriptions_disclaimer) {

        override fun bind(data: UiData) {
            // The cast throws ClassCastException if bind gets other data, and the itemView cast
            // requires the layout's root view to be a TextView.
            data as SubscriptionsDisclaimerUiData
            (itemView as TextView).text = data.text
        }
    }
}
