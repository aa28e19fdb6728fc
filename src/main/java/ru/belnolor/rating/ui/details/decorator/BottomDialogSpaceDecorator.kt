/*
 * An item decoration for a bottom dialog list that gives step rows equal left and right insets and
 * leaves their top and bottom at zero.
 */
package ru.belnolor.rating.ui.details.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.rating.R
import ru.belnolor.rating.ui.details.view.DetailStepViewDelegate

internal class BottomDialogSpaceDecorator(context: Context) : ItemSpacingDecorator(
    context.resources.getDimensionPixelSize(
        R.dimen.c
    )
) {
    /**
     * This is read on first use, so the resource lookup waits until a step row is measured.
     */
    private val stepSpace: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.t) }

    override fun getItemRect(view: View, position: Int, parent: RecyclerView): Rect? {
        // Any holder other than a step row yields null.
        return when (parent.getChildViewHolder(view)) {
            is DetailStepViewDelegate.ViewHolder -> Rect(
                stepSpace,
                0,
                stepSpace,
                0
            )
            else -> null
        }
    }
}
