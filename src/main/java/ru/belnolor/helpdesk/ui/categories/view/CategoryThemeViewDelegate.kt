/*
 * Shows a theme row inside a category and reports taps with the item's HelpdeskTheme. The holder
 * applies the default style once when it is created. Each bind sets the title and replaces the
 * click handler so it points at the current item.
 */
package ru.belnolor.helpdesk.ui.categories.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.ViewCategoryThemeBinding
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.presentation.categories.data.CategoryThemeUiData
import ru.belnolor.util.android.extensions.applyDefaultStyle
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Единица для отображения темы категории
 */
class CategoryThemeViewDelegate(
    private val onItemClick: (HelpdeskTheme) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CategoryThemeUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * ViewHolder единицы
     *
     * @param parent - родитель
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.h
    ) {

        private val viewBinding by viewBinding(ViewCategoryThemeBinding::bind)

        // Styling runs once per holder in init, not on each bind, because it does not depend on
        // the item.
        init {
            viewBinding.layout.applyDefaultStyle()
        }

        /**
         * Вызов коллбэка [onItemClick]
         *
         * @param data - данные для отображения в виде категория
         */
        private fun onItemClicked(data: UiData) {
            // This cast holds because the listener is attached only in bind, after the same cast
            // has succeeded.
            data as CategoryThemeUiData
            onItemClick(data.payload)
        }

        override fun bind(data: UiData) {
            data as CategoryThemeUiData
            viewBinding.title.text = data.title
            // Replaced on each bind so a recycled holder never reports the theme of an item it
            // showed earlier.
            viewBinding.layout.setThrottledClickListener { onItemClicked(data) }
        }
    }
}
