/*
 * Draws dividers between subscription rows by giving the shared ItemDividerDecorator
 * subscription-specific margins, color and thickness from resources, and by offering every view
 * currently attached to the RecyclerView as the set to decorate.
 */
package ru.belnolor.settings.ui.subscriptions.decorator

import android.content.Context
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.settings.R
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.utils.recycler.ItemDividerDecorator

class SubscriptionsDividerDecorator(context: Context) : ItemDividerDecorator(
    context.resources.getDimensionPixelSize(R.dimen.subscriptions_divider_margin),
    context.resources.getDimensionPixelSize(R.dimen.subscriptions_divider_margin),
    // The project's extension, not Context.getColor
    context.getColorCompat(R.color.subscriptions_divider_color),
    context.resources.getDimensionPixelSize(R.dimen.subscriptions_divider_size)
) {

    /**
     * This is a snapshot taken at call time, so rows scrolled off screen and detached are not
     * included.
     */
    override fun getChildren(parent: RecyclerView): List<View> {
        return parent.children.toList()
    }
}
