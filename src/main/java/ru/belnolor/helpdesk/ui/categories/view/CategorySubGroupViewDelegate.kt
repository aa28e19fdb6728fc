package ru.belnolor.helpdesk.ui.categories.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.ViewCategorySubGroupBinding
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.presentation.categories.data.CategorySubGroupUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Единица для отображения названия списка тем в иерархии
 *
 * @param onItemClick - коллбэк нажатия на название группы
 */
class CategorySubGroupViewDelegate(
    private val onItemClick: (HelpdeskTheme) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CategorySubGroupUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * ViewHolder единицы
     *
     * @param parent - родитель
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.g
    ) {

        private val viewBinding by viewBinding(ViewCategorySubGroupBinding::bind)

        /**
         * Вызов коллбэка [onItemClick]
         *
         * @param data - данные для отображения в виде категория
         */
        private fun onItemClicked(data: UiData) {
            data as CategorySubGroupUiData
            // The payload is a HelpdeskTheme, so a tap on a subgroup title calls the same theme
            // callback as a theme row.
            onItemClick(data.payload)
        }

        override fun bind(data: UiData) {
            // The cast fails for other types; isForItem guarantees only CategorySubGroupUiData
            // reaches here.
            data as CategorySubGroupUiData
            viewBinding.subGroupText.text = data.title
            // Only the text view takes clicks, not the whole row. The listener is replaced on each
            // bind so it sends the theme of the item now shown.
            viewBinding.subGroupText.setThrottledClickListener { onItemClicked(data) }
        }
    }
}
