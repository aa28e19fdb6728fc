/*
 * Shows a category name heading: CategoryNameUiData items are routed here, and bind writes their
 * name into the row's text view.
 */
package ru.belnolor.helpdesk.ui.categories.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.ViewCategoryNameBinding
import ru.belnolor.helpdesk.presentation.categories.data.CategoryNameUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Единица для отображения названия категории
 */
class CategoryNameViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CategoryNameUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * ViewHolder единицы
     *
     * @param parent - родитель
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.f
    ) {

        private val viewBinding by viewBinding(ViewCategoryNameBinding::bind)

        override fun bind(data: UiData) {
            // Relies on isForItem having matched; any other UiData makes this cast throw
            // ClassCastException.
            data as CategoryNameUiData
            // Only the text is set here; this code attaches no click listener, so the heading
            // sends no callback.
            viewBinding.nameText.text = data.name
        }
    }
}
