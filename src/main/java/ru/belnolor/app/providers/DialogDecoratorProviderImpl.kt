/*
 * Provides the default RecyclerView decoration for dialog lists: an ItemSpacingDecorator with
 * Spaces.space20 whose override hook picks a per-item rect from the item's view holder type.
 * Listed list, switch, insurance, gallery and badge holders always get an all-zero Rect. Divider
 * and action-button holders get it only when their side padding is non-zero. Every other item gets
 * null.
 */
package ru.belnolor.app.providers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.decoration.DialogDecoratorProvider
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.components.view.delegate.BadgesBlockViewDelegate
import ru.belnolor.components.view.delegate.CarouselGalleryWidgetViewDelegate
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.ListItemWidgetDelegate
import ru.belnolor.components.view.delegate.SwitchItemViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.delegate.TileGalleryWidgetViewDelegate
import ru.belnolor.components.view.widget.insurance.collapsed.InsuranceCollapsedWidgetDelegate
import ru.belnolor.components.view.widget.insurance.expanded.InsuranceExpandedWidgetDelegate
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.util.extensions.orZeroInt

class DialogDecoratorProviderImpl : DialogDecoratorProvider {

    /**
     * Each call returns a new anonymous decorator instance.
     */
    override fun getDefault(): RecyclerView.ItemDecoration =
        object : ItemSpacingDecorator(Spaces.space20) {

            override fun getOverrideRect(
                view: View?,
                position: Int,
                parent: RecyclerView?,
            ): Rect? {
                // One zero Rect is created per call and returned by every branch that overrides.
                val rect = Rect(0, 0, 0, 0)
                // viewHolder is null when view or parent is null, and then no type check matches,
                // so the method returns null.
                val viewHolder = view?.let { parent?.getChildViewHolder(it) }

                return if (viewHolder is ListItemViewDelegate.ViewHolder ||
                    viewHolder is ListItemWidgetDelegate.ViewHolder ||
                    viewHolder is SwitchItemViewDelegate.ViewHolder ||
                    viewHolder is InsuranceCollapsedWidgetDelegate.ViewHolder ||
                    viewHolder is InsuranceExpandedWidgetDelegate.ViewHolder ||
                    viewHolder is CarouselGalleryWidgetViewDelegate.ViewHolder ||
                    viewHolder is TileGalleryWidgetViewDelegate.ViewHolder ||
                    viewHolder is BadgesBlockViewDelegate.ViewHolder
                ) {
                    // These eight holder types get the zero rect regardless of their data.
                    rect
                } else if (viewHolder is ThinDividerViewDelegate.ViewHolder &&
                    viewHolder.lastData?.sidePadding.orZeroInt() != 0
                ) {
                    // A divider gets the zero rect only when lastData's side padding is non-zero.
                    // For example, 16 gives the rect, while 0 falls through to null.
                    rect
                } else if (viewHolder is ActionButtonWidgetDelegate.ViewHolder &&
                    viewHolder.boundData?.sidePadding.orZeroInt() != 0
                ) {
                    // An action button is checked through boundData rather than lastData, with the
                    // same non-zero side padding rule.
                    rect
                } else {
                    // Reached for every other holder type and for dividers or action buttons with
                    // zero side padding.
                    null
                }
            }
        }
}
