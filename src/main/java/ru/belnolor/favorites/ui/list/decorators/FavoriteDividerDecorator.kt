/*
 * Draws list dividers whose margins, colour and height come from resources, and overrides
 * getChildren to limit which visible children get one.
 */
package ru.belnolor.favorites.ui.list.decorators

import android.content.Context
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.favorites.R
import ru.belnolor.favorites.ui.list.view.SingleFavoriteItemViewDelegate
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.utils.recycler.ItemDividerDecorator

internal class FavoriteDividerDecorator(context: Context) : ItemDividerDecorator(
    startMargin = context.resources.getDimensionPixelSize(R.dimen.b),
    endMargin = context.resources.getDimensionPixelSize(R.dimen.b),
    dividerColor = context.getColorCompat(R.color.b),
    dividerHeight = context.resources.getDimensionPixelSize(R.dimen.a),
) {
    // Dividers are drawn only between single favorite items, so the first one is skipped
    override fun getChildren(parent: RecyclerView): List<View> {
        // Only currently attached children are checked. For example, a special item followed by
        // three single items yields the second and third single items, while a lone single item
        // yields none.
        return parent.children
            .filter { parent.getChildViewHolder(it) is SingleFavoriteItemViewDelegate.ViewHolder }
            .drop(1)
            .toList()
    }
}
