/*
 * Shows documents under review as SNSStepView rows that always carry the pending state, the type
 * title, a reviewing subtitle and an icon keyed by "DocType/<type id>". onCreateViewHolder creates
 * a full-width, wrap-height row and applies any SDK customization. onBindViewHolder then passes
 * the Document at that position to ViewHolder.bind. Rows get no click handling.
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

internal class SNSReviewingDocumentsAdapter : SNSBaseRecyclerAdapter<Document, SNSReviewingDocumentsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : SNSBaseRecyclerViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            (itemView as? SNSStepView)?.let { v ->
                v.iconStart = SNSMobileSDK.handler?.getIcon(
                    v.context,
                    "DocType/${item.type.id}"
                )
                v.setState(SNSStepState.PENDING)
                v.title = item.type.getTitle(v.context)
                v.subtitle = v.context.string(R.string.sns_document_reviewing)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item from getItem skips binding, leaving the recycled row's previous content in
        // place.
        getItem(position)?.let { item -> holder.bind(item, itemCount) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SNSStepView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            SNSMobileSDK.customization?.customize(this)
        })
    }
}
