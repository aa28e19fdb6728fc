/*
 * Builds the geo zones list adapter on HintAdapter with a loader row delegate and a list item
 * delegate. The click callback goes to the base adapter and the item delegate, and defaults to
 * doing nothing.
 */
package ru.belnolor.geo_zones.ui.adapter

import ru.belnolor.components.view.adapter.HintAdapter
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.geo_zones.ui.delegate.GeoZonesV2LoaderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

internal class GeoZonesV2Adapter(
    onDelikitClickAction: (ClickData) -> Unit = { },
) : HintAdapter(
    onDelikitClickAction = onDelikitClickAction,
    delegates = listOf(
        GeoZonesV2LoaderViewDelegate(),
        ListItemComposeViewDelegate(onDelikitClickAction)
    )
)
