/*
 * Lists reviewed documents as SNSStepView rows whose state, subtitle and end icon follow the
 * review outcome, and passes a tapped row's Document to the listener given to the constructor.
 * bind checks isReviewing first, and that wins over any review answer. Otherwise the answer
 * decides the row: Green is approved with no subtitle, Red is rejected with the reviewer's comment
 * and an info icon, and a missing or other answer is shown as rejected with the received text.
 */
package com.ixrevan.sns.presentation.adapters.documents

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.string
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.ReviewAnswerType
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerAdapter
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerViewHolder
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.SNSStepView
import com.ixrevan.sns.core.widget.setState

internal class SNSReviewedDocumentsAdapter(private val listener: (document: Document) -> Unit) :
    SNSBaseRecyclerAdapter<Document, SNSReviewedDocumentsAdapter.ViewHolder>() {

    /**
     * Declared inner so that bind can reach the adapter's listener.
     */
    inner class ViewHolder(itemView: View) : SNSBaseRecyclerViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            (itemView as? SNSStepView)?.let { v ->
                val reviewResult = item.review
                v.setState(
                    if (item.isReviewing) {
                        SNSStepState.PENDING
                    } else {
                        // Example: a document with isReviewing false and no review at all falls to
                        // the else branch and shows REJECTED, while its subtitle below reads the
                        // received text.
                        when {
                            reviewResult?.answer == ReviewAnswerType.Red -> SNSStepState.REJECTED
                            reviewResult?.answer == ReviewAnswerType.Green -> SNSStepState.APPROVED
                            else -> SNSStepState.REJECTED
                        }
                    }
                )
                v.iconStart = SNSMobileSDK.handler?.getIcon(
                    v.context,
                    "DocType/${item.type.id}"
                )
                if (item.isReviewing) {
                    v.subtitle = v.context.string(R.string.sns_document_verification_on_going)
                    v.iconEnd = null
                } else {
                    // Cleared before the answer is examined because row views are recycled;
                    // without it a Green or unanswered row could keep the info icon left by an
                    // earlier Red document.
                    v.iconEnd = null
                    when (reviewResult?.answer) {
                        ReviewAnswerType.Green -> v.subtitle = null
                        ReviewAnswerType.Red -> {
                            // Reviewer's comment without trailing line breaks
                            v.subtitle = reviewResult?.comment?.trimEnd { it == '\n' }?.trim()
                            // Example: a comment of "  Blurry photo\n\n" ends up as "Blurry
                            // photo", and a null comment leaves the subtitle null.
                            v.iconEnd = ResourcesCompat.getDrawable(
                                v.context.resources,
                                R.drawable.sns_ic_info,
                                v.context.theme
                            )
                        }
                        else -> v.subtitle = v.context.string(R.string.sns_document_received)
                    }
                }
                v.title = item.type.getTitle(v.context)
            }
            // The listener is replaced on every bind, so a recycled row reports the document it
            // currently shows and not the one it was first bound to.
            itemView.setOnClickListener { notifyDocumentClicked(item, it) }
        }

        private fun notifyDocumentClicked(document: Document, v: View) {
            listener(document)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { item -> holder.bind(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SNSStepView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            SNSMobileSDK.customization?.customize(this)
        })
    }
}
