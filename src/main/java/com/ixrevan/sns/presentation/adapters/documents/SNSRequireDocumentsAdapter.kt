/*
 * Shows each required Document as an SNSStepView row in the initial state, with the type's title
 * and subtitle and an icon looked up under the key "DocType/<type id>". onCreateViewHolder builds
 * a full-width, wrap-height row and passes it through any SDK customization. onBindViewHolder then
 * fetches the item for the position and hands it to ViewHolder.bind, which fills the view.
 */
package com.ixrevan.sns.presentation.adapters.documents

import android.view.View
import android.view.ViewGroup
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerAdapter
import com.ixrevan.sns.core.presentation.base.adapter.SNSBaseRecyclerViewHolder
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.SNSStepView
import com.ixrevan.sns.core.widget.setState

internal class SNSRequireDocumentsAdapter : SNSBaseRecyclerAdapter<Document, SNSRequireDocumentsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : SNSBaseRecyclerViewHolder<Document>(itemView) {

        override fun bind(item: Document, itemCount: Int) {
            val type = item.type
            (itemView as? SNSStepView)?.let { v ->
                v.title = type.getTitle(v.context)
                v.subtitle = type.getSubtitle(v.context)
                v.iconStart = SNSMobileSDK.handler!!.getIcon(
                    v.context,
                    "DocType/${item.type.id}"
                )
                v.setState(SNSStepState.INIT)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions where getItem returns null are left unbound, so the recycled view keeps
        // whatever it last showed.
        getItem(position)?.let { item -> holder.bind(item, itemCount) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SNSStepView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            SNSMobileSDK.customization?.customize(this)
        })
    }
}
