/*
 * Builds a list adapter that has one item delegate, the transit zone loader row, and passes item
 * clicks to the given callback.
 */
package ru.belnolor.transit.ui.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.transit.ui.view.TransitZoneSelectLoaderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

class TransitZoneSelectAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    delegates = listOf(TransitZoneSelectLoaderViewDelegate()),
    clickAction = clickAction
)
