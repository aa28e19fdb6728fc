/*
 * Shows a checklist item. The delegate takes DetailCheckUiData items and its holder turns the
 * checked flag into the icon's selected state. It also fills the title and subtitle text views.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailCheckBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailCheckUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailCheckViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailCheckUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_check) {

        private val viewBinding by viewBinding(ViewDetailCheckBinding::bind)

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as DetailCheckUiData

                // The checked flag reaches the view only through the icon's selected state; no
                // image is loaded here.
                imageView.isSelected = data.checked
                subtitleText.text = data.subtitle
                titleText.text = data.title
                // An empty title hides the title view, so an item with title "" shows only its
                // subtitle; visibility is set again on every bind.
                titleText.setVisible(data.title.isNotEmpty())
            }
        }
    }

}
