/*
 * Adapter for the car info screen. It sends option text, labels, features, parameters, fixed
 * tariff, loaders and tariff errors to their delegates, and routes clicks into one clickAction. It
 * remembers the features holder so outside scroll offsets can reach it. After a list update it
 * calls onDataChangeCallback only when the item keys change.
 */
package ru.belnolor.car.ui.info.adapter

import ru.belnolor.car.ui.info.view.CarFeaturesViewDelegate
import ru.belnolor.car.ui.info.view.CarFixTariffViewDelegate
import ru.belnolor.car.ui.info.view.CarInfoLoaderViewDelegate
import ru.belnolor.car.ui.info.view.CarOptionLabelViewDelegate
import ru.belnolor.car.ui.info.view.CarOptionTextViewDelegate
import ru.belnolor.car.ui.info.view.CarParametersViewDelegate
import ru.belnolor.car.ui.info.view.CarTariffsErrorViewDelegate
import ru.belnolor.car.ui.info.view.CarTariffsLoaderViewDelegate
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarInfoAdapter(
    clickAction: (ClickData) -> Unit,
    private val onDataChangeCallback: () -> Unit
) : ModulesAdapter(
    delegates = listOf(
        CarOptionTextViewDelegate(),
        CarOptionLabelViewDelegate(),
        CarFeaturesViewDelegate(),
        CarParametersViewDelegate { data -> (data as? ClickData)?.let(clickAction) },
        CarFixTariffViewDelegate(clickAction),
        CarInfoLoaderViewDelegate(),
        CarTariffsErrorViewDelegate { data -> (data as? ClickData)?.let(clickAction) },
        CarTariffsLoaderViewDelegate()
    ),
    clickAction = clickAction
) {

    // The last features holder bound. It stays set until another features holder is bound in its
    // place.
    private var featuresViewHolder: CarFeaturesViewDelegate.ViewHolder? = null

    override fun onBindViewHolder(holder: TypedViewHolder<UiData>, position: Int) {
        if (holder is CarFeaturesViewDelegate.ViewHolder) {
            featuresViewHolder = holder
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onItemsChanged(old: List<UiData?>, list: List<UiData?>) {
        super.onItemsChanged(old, list)
        // Notify only when the sequence of item keys changes
        if (old.map { it?.itemKey } != list.map { it?.itemKey }) {
            // Example: keys [a, b] becoming [a, b] with new content skip this call; [a, b]
            // becoming [b, a] or [a, b, c] trigger it. Null items count as null keys.
            onDataChangeCallback.invoke()
        }
    }

    fun updateScrollOffset(scrollOffset: Float) {
        // Does nothing until a features holder has been bound at least once.
        featuresViewHolder?.applyScrollOffset(scrollOffset)
    }
}
