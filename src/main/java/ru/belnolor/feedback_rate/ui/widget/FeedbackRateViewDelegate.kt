/*
 * Adapts FeedbackRateUiData items for a recycler list. isForItem claims only that item type,
 * createViewHolder builds a holder inflated from the feedback-rate layout, and bind applies the
 * item's padding and passes its card data and rent id to the embedded widget. Mark clicks from the
 * widget reach the constructor's clickAction as ClickData carrying the item id.
 */
package ru.belnolor.feedback_rate.ui.widget

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.feedback_rate.R
import ru.belnolor.feedback_rate.databinding.ViewFeedbackRateBinding
import ru.belnolor.feedback_rate.presentation.data.FeedbackRateUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class FeedbackRateViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is FeedbackRateUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_feedback_rate) {

        private val viewBinding: ViewFeedbackRateBinding by viewBinding(ViewFeedbackRateBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having routed only FeedbackRateUiData here; any other
            // type throws ClassCastException.
            data as FeedbackRateUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                widget.bindData(data.rideReviewCardData, data.rentId)
                // The listener is replaced on every bind, so a recycled holder reports the id of
                // the item it now shows.
                widget.setOnMarkClickListener {
                    clickAction.invoke(ClickData(data.id, payload = it))
                }
            }
        }
    }
}
