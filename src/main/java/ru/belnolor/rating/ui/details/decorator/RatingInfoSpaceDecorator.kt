/*
 * Sets per-item spacing for the rating details list. Items fall into three groups by view holder
 * type: detail steps get horizontal insets, and withdrawn-change and achievements rows get none.
 * Every other item falls through to ItemSpacingDecorator with the configured eachHorizontal
 * spacing.
 */
package ru.belnolor.rating.ui.details.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.rating.R
import ru.belnolor.rating.ui.details.view.ChangeWithdrawnItemViewDelegate
import ru.belnolor.rating.ui.details.view.DetailStepViewDelegate
import ru.belnolor.rating.ui.details.view.RatingAchievementsViewDelegate

internal class RatingInfoSpaceDecorator(context: Context) : ItemSpacingDecorator(
    eachHorizontal = context.resources.getDimensionPixelSize(R.dimen.rating_info_item_spacing)
) {

    /**
     * Lazy, so the dimension is read only when the first detail-step row is measured.
     */
    private val spaceSize: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.detail_step_horizontal_margin) }

    /**
     * If the view or the parent is null, the holder lookup yields null and the else branch returns
     * null.
     */
    override fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        return when (view?.let { parent?.getChildViewHolder(it) }) {
            is DetailStepViewDelegate.ViewHolder -> Rect(spaceSize, 0, spaceSize, 0)
            is ChangeWithdrawnItemViewDelegate.ViewHolder -> Rect(0, 0, 0, 0)
            is RatingAchievementsViewDelegate.ViewHolder -> Rect(0, 0, 0, 0)
            else -> null
        }
    }
}
