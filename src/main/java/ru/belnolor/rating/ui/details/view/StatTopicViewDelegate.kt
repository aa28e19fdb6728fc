/*
 * Shows one stat entry in a recycler list. The delegate accepts only StatTopicUiData items and
 * creates holders that inflate view_stat_topic and copy each item's value and label into its two
 * text views.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewStatTopicBinding
import ru.belnolor.rating.presentation.details.data.ui.StatTopicUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class StatTopicViewDelegate : AdapterDelegate {

    override fun isStatTopic(uiData: UiData) = uiData is StatTopicUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_stat_topic) {

        private val viewBinding by viewBinding(ViewStatTopicBinding::bind)

        override fun bindData(uiData: UiData) {
            // This smart cast fails with ClassCastException for any other UiData type, so the
            // holder relies on isStatTopic routing only StatTopicUiData here.
            uiData as StatTopicUiData
            viewBinding.value.text = uiData.value
            viewBinding.label.text = uiData.label
        }
    }
}
