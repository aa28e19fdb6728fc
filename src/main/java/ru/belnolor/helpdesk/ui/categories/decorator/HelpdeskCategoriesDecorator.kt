/*
 * Gives divider rows in the categories list their own horizontal insets, while the base spacing
 * decorator, built with eachHorizontal, spaces the other rows.
 */
package ru.belnolor.helpdesk.ui.categories.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator

/**
 * Декоратор позволяет задать отступы дивайдеру
 *
 * @param eachHorizontal - отступ с обоих сторон
 * @param dividerHorizontal - горизонтальный отступ дивайдеров
 */
class HelpdeskCategoriesDecorator(
    eachHorizontal: Int,
    private val dividerHorizontal: Int
) : ItemSpacingDecorator(eachHorizontal) {

    override fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        // Finds the holder for the view. With dividerHorizontal = 16, a divider gets Rect(16, 0,
        // 16, 0): left and right insets only. Any other holder, or a null view or parent, gives
        // null.
        return when (view?.let { parent?.getChildViewHolder(it) }) {
            is DividerViewDelegate.ViewHolder -> Rect(
                dividerHorizontal,
                0,
                dividerHorizontal,
                0
            )
            else -> null
        }
    }
}
