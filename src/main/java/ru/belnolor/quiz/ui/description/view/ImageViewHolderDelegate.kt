/*
 * Renders QuizDescriptionUiData.Image items as rows inflated from item_image; isForItem claims
 * them, and bind sets up the row's two image views.
 */
package ru.belnolor.quiz.ui.description.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemImageBinding
import ru.belnolor.quiz.presentation.description.data.QuizDescriptionUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ImageViewHolderDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is QuizDescriptionUiData.Image
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_image) {

        private val viewBinding: ItemImageBinding by viewBinding(ItemImageBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having routed only Image items here, and any other item
            // throws ClassCastException.
            data as QuizDescriptionUiData.Image
            // firstImage is shown or hidden by showPlaceholder, while secondImage always gets
            // imageResId; setting both on every bind overwrites state left over from a recycled
            // row.
            viewBinding.firstImage.setVisible(data.showPlaceholder)
            viewBinding.secondImage.setImageResource(data.imageResId)
        }
    }
}
