package ru.belnolor.rating.ui.details.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.rating.ui.details.view.RatingAchievementsViewDelegate
import ru.belnolor.rating.ui.details.view.RatingCategoryTitleViewDelegate
import ru.belnolor.rating.ui.details.view.RatingTargetViewDelegate

/**
 * Vertical is passed twice to the base, and lastBottom is also the bottom inset of every target
 * cell.
 */
class RatingSpaceDecorator(
    private val horizontal: Int,
    private val vertical: Int,
    private val categoryTitleTop: Int,
    private val targetMiddle: Int,
    private val lastBottom: Int = 0,
) : ItemSpacingDecorator(
    horizontal,
    vertical,
    vertical,
    bottom = lastBottom
) {
    // Position of the first target in the current run of consecutive targets
    private var groupStart = 0

    override fun getItemRect(view: View, position: Int, parent: RecyclerView): Rect? {
        return when (parent.getChildViewHolder(view)) {
            is RatingCategoryTitleViewDelegate.ViewHolder -> Rect(
                horizontal, categoryTitleTop, horizontal, vertical
            )
            is RatingAchievementsViewDelegate.ViewHolder -> Rect(
                0, vertical, 0, vertical
            )
            is RatingTargetViewDelegate.ViewHolder -> {
                // Only laid-out holders are found; if the previous row is not attached, this
                // target is treated as starting a new run.
                val previousViewHolder = parent.findViewHolderForLayoutPosition(position - 1)
                // Depends on being called in position order, since groupStart is shared state
                // across calls.
                if (previousViewHolder !is RatingTargetViewDelegate.ViewHolder) groupStart = position
                // Targets go in two columns, counted from the start of the run
                val isLeft = (position - groupStart) % 2 == 0
                // Example: run starting at position 4 puts 4 and 6 left (outer inset horizontal,
                // inner targetMiddle) and 5 right.
                Rect(
                    if (isLeft) horizontal else targetMiddle, vertical,
                    if (isLeft) targetMiddle else horizontal,
                    lastBottom
                )
            }
            else -> null
        }
    }
}
