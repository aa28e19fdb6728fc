/*
 * Builds a list adapter whose only delegate draws the loader placeholder, handing clickAction
 * unchanged to ModulesAdapter.
 */
package ru.belnolor.rents_long.ui.address.map.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.rents_long.ui.address.map.stub.MapAddressSelectLoaderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

class MapAddressSelectAdapter(
    clickAction: (ClickData) -> Unit,
) : ModulesAdapter(
    delegates = listOf(MapAddressSelectLoaderViewDelegate()),
    clickAction = clickAction
)
