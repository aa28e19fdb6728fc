/*
 * Gives certain RecyclerView items equal left and right insets: the child's view holder type picks
 * the title inset, the action-button inset, or no rect at all. Both insets are pixel sizes read
 * once, lazily, from dimension resources and reused for every item.
 */
package ru.belnolor.vaccine_cert.ui.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.delegate.DelikitActionSmokyLegacyViewDelegate
import ru.belnolor.components.view.delegate.DelikitActionWhiteLegacyViewDelegate
import ru.belnolor.components.view.delegate.SheetCenteredTitle16ViewDelegate
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.vaccine_cert.R

internal class VaccineCertDecorator(private val context: Context) : ItemSpacingDecorator() {

    private val actionSpacing by lazy { computeActionSpacing() }
    private val titleSpacing by lazy { computeTitleSpacing() }

    /**
     * For example, with titleSpacing 32 a title gets Rect(32, 0, 32, 0): 32 px on each side and
     * none above or below.
     */
    override fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        // Without both the view and its parent no holder can be looked up, so no rect is given.
        if (view == null || parent == null) return null
        return when (parent.getChildViewHolder(view)) {
            is SheetCenteredTitle16ViewDelegate.ViewHolder ->
                Rect(titleSpacing, 0, titleSpacing, 0)

            is DelikitActionWhiteLegacyViewDelegate.ViewHolder,
            is DelikitActionSmokyLegacyViewDelegate.ViewHolder ->
                Rect(actionSpacing, 0, actionSpacing, 0)

            else -> null
        }
    }

    private fun computeActionSpacing() =
        context.resources.getDimensionPixelSize(R.dimen.action_horizontal_spacing)

    private fun computeTitleSpacing() =
        context.resources.getDimensionPixelSize(R.dimen.title_horizontal_spacing)

}
