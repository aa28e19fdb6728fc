/*
 * Renders the stub rows of the rent rating list. isForItem claims only FeedbackRateRentStubUiData,
 * and each view holder inflates the stub layout and shows or hides its loader from the item's
 * loader flag.
 */
package ru.belnolor.feedback.ui.rent_rate.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.feedback.R
import ru.belnolor.feedback.databinding.ViewFeedbackRateRentStubBinding
import ru.belnolor.feedback.presentation.rent_rate.data.FeedbackRateRentStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class FeedbackRateRentStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is FeedbackRateRentStubUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_feedback_rate_rent_stub) {

        private val viewBinding by viewBinding(ViewFeedbackRateRentStubBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having routed only stub data here; any other UiData
            // throws ClassCastException.
            data as FeedbackRateRentStubUiData
            viewBinding.loaderView.setVisible(data.loader)
        }
    }
}
