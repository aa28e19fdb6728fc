/*
 * Lists documents during submission as SNSStepView rows whose subtitle and state depend on
 * isSubmitted. onCreateViewHolder builds a full-width row and applies any SDK customization.
 * onBindViewHolder looks up the Document for the position, and ViewHolder.bind fills in the title,
 * subtitle, icon and state from it.
 */
package com.ixrevan.sns.presentation.adapters.documents

import android.view.View
import android.view.ViewGroup
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.string
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerAdapter
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerViewHolder
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.SNSStepView
import com.ixrevan.sns.core.widget.setState

internal class SNSSubmittingDocumentsAdapter(private val listener: (document: Document) -> Unit) :
    SNSBaseRecyclerAdapter<Document, SNSSubmittingDocumentsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : SNSBaseRecyclerViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            (itemView as? SNSStepView)?.let { v ->
                v.title = type.getTitle(v.context)
                // Submitted documents read as verification on going and all others as received;
                // the same flag picks the state further down, so the two checks must stay in step.
                v.subtitle = if (item.isSubmitted) {
                    v.context.string(R.string.sns_document_verification_on_going)
                } else v.context.string(R.string.sns_document_received)
                // With no handler set, iconStart becomes null and the row shows no leading icon.
                v.iconStart = SNSMobileSDK.handler?.getIcon(
                    v.context,
                    "DocType/${item.type.id}"
                )
                // Example: isSubmitted true gives PENDING with the on-going text, and false gives
                // INIT with the received text.
                v.setState(if (item.isSubmitted) SNSStepState.PENDING else SNSStepState.INIT)
            }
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
