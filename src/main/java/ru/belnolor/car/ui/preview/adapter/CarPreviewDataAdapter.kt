/*
 * Builds a modules adapter from header, loader and parameters delegates that share one click
 * callback.
 */
package ru.belnolor.car.ui.preview.adapter

import ru.belnolor.car.ui.common.view.CarHeaderViewDelegate
import ru.belnolor.car.ui.info.view.CarParametersViewDelegate
import ru.belnolor.car.ui.preview.view.CarPreviewLoaderViewDelegate
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The parameters delegate forwards only ClickData values to clickAction; any other value is
 * dropped.
 */
internal class CarPreviewDataAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    listOf(
        CarHeaderViewDelegate(clickAction),
        CarPreviewLoaderViewDelegate(),
        CarParametersViewDelegate { data -> (data as? ClickData)?.let(clickAction) }
    ),
    clickAction
)
