/*
 * Binds a DetailTopicUiData item into the two text views of view_detail_topic. The adapter selects
 * this delegate through isForItem and reuses its holders through bind.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailTopicBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailTopicUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailTopicViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailTopicUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_topic) {
        private val viewBinding: ViewDetailTopicBinding by viewBinding(ViewDetailTopicBinding::bind)

        override fun bind(data: UiData) {
            data as DetailTopicUiData

            with(viewBinding) {
                // The title goes into secondText and the text into firstText, so the view names do
                // not follow the field order. Swapping these lines changes which string appears in
                // which slot.
                secondText.text = data.title
                firstText.text = data.text
            }
        }
    }
}
