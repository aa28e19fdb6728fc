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
        return when (val holder = parent.getChildViewHolder(view)) {
            is RatingCategoryTitleViewDelegate.ViewHolder -> Rect(
                horizontal, categoryTitleTop, horizontal, vertical
            )
            is RatingAchievementsViewDelegate.ViewHolder -> Rect(
                0, vertical, 0, vertical
            )
            is RatingTargetViewDelegate.ViewHolder -> {
                // The run start is found from the adapter's view types, so rows that are not
                // attached are still counted.
                val adapter = parent.adapter
                var start = position
                while (adapter != null && start > 0 &&
                    adapter.getItemViewType(start - 1) == holder.itemViewType
                ) start--
                groupStart = start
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
