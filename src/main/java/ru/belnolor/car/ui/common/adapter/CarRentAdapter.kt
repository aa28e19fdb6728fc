/*
 * Renders car rent screen items through six view delegates and passes the click callback to the
 * three that take one. It tells its owner when the item keys change, and it remembers the rent
 * info holder once that holder is attached.
 */
package ru.belnolor.car.ui.common.adapter

import ru.belnolor.car.ui.common.view.CarHeaderViewDelegate
import ru.belnolor.car.ui.common.view.CarRentInfoViewDelegate
import ru.belnolor.car.ui.common.view.actions.widget.CarActionsWidgetDelegate
import ru.belnolor.car.ui.ride.view.CarTariffStatusWidgetDelegate
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.review_ui.ui.ReviewStartLoadViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarRentAdapter(
    clickAction: (ClickData) -> Unit,
    private val onDataChange: () -> Unit
) : ModulesAdapter(
    listOf(
        CarRentInfoViewDelegate(clickAction),
        CarActionsWidgetDelegate(),
        CarHeaderViewDelegate(clickAction),
        CarTariffStatusWidgetDelegate(),
        ReviewStartLoadViewDelegate(),
        ListItemComposeViewDelegate(clickAction),
    ),
    clickAction,
) {

    // Last attached rent info holder, kept for scroll-driven animations
    var rentInfoViewHolder: CarRentInfoViewDelegate.ViewHolder? = null
        private set

    override fun onItemsChanged(old: List<UiData?>, list: List<UiData?>) {
        super.onItemsChanged(old, list)
        // Only the ordered keys are compared, so a content update under the same keys stays
        // silent. For example, keys [a, b] to [a, b] with new data skip onDataChange, while [a, b]
        // to [b, a] or to [a] trigger it.
        if (old.map { it?.itemKey } != list.map { it?.itemKey }) {
            onDataChange()
        }
    }

    override fun onViewAttachedToWindow(holder: TypedViewHolder<out UiData>) {
        super.onViewAttachedToWindow(holder)
        (holder as? CarRentInfoViewDelegate.ViewHolder)?.let {
            // Holders of any other type leave the stored reference unchanged.
            rentInfoViewHolder = it
        }
    }
}
