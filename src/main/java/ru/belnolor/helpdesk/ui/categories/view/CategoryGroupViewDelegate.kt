/*
 * Shows a group title row with an expand arrow and reports taps with the group's payload. bind
 * sets the title, turns the icon to match the group's state and attaches the click handler again.
 * The state's animate flag is shared with the data item: bind animates once, then clears the flag.
 */
package ru.belnolor.helpdesk.ui.categories.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.databinding.ViewCategoryGroupBinding
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupState
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupUiData
import ru.belnolor.util.android.extensions.applyDefaultStyle
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Единица для отображения названия группы в иерархии
 *
 * @param onItemClick - коллбэк нажатия на название группы
 */
class CategoryGroupViewDelegate(
    private val onItemClick: (HelpdeskGroup) -> Unit,
) : AdapterDelegate {

    /**
     * Icon rotations in degrees: 0 when collapsed, 180 (flipped) for any other state.
     */
    private companion object {
        private const val COLLAPSE_ROTATION = 0f
        private const val EXPAND_ROTATION = 180f
    }

    override fun isForItem(uiData: UiData) = uiData is CategoryGroupUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * ViewHolder единицы
     *
     * @param parent - родитель
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.e
    ) {

        private val viewBinding by viewBinding(ViewCategoryGroupBinding::bind)

        // Read lazily from the platform's short animation time, so resources are queried only on
        // the first animated bind.
        private val animationDuration by lazy { readShortAnimTime(parent) }

        init {
            viewBinding.layout.applyDefaultStyle()
        }

        private fun readShortAnimTime(parent: ViewGroup): Long {
            return parent.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }

        /**
         * Вызов коллбэка [onItemClick]
         *
         * @param data - данные для отображения в виде категория
         */
        private fun onItemClicked(data: UiData) {
            data as CategoryGroupUiData
            onItemClick(data.payload)
        }

        override fun bind(data: UiData) {
            // Relies on isForItem having matched; any other UiData makes this cast throw
            // ClassCastException.
            data as CategoryGroupUiData
            viewBinding.title.text = data.title
            val toValue = if (data.state is CategoryGroupState.Collapsed) {
                COLLAPSE_ROTATION
            } else {
                EXPAND_ROTATION
            }
            if (data.state.animate) {
                viewBinding.icon.animate()
                    .rotation(toValue)
                    .setDuration(animationDuration)
                    .start()
                // Clearing the flag on the shared state means a later rebind of the same item,
                // such as after scrolling, sets the angle at once instead of replaying the turn.
                data.state.animate = false
            } else {
                viewBinding.icon.rotation = toValue
            }
            // Set on every bind because a recycled holder shows different items; the lambda
            // captures this item, so a tap reports its payload.
            viewBinding.layout.setThrottledClickListener { onItemClicked(data) }
        }
    }
}
