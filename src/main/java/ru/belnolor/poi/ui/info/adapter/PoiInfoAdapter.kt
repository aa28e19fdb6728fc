/*
 * Builds a ModulesAdapter whose only delegate is PoiInfoLoaderViewDelegate and passes the caller's
 * click handler straight to the base adapter.
 */
package ru.belnolor.poi.ui.info.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.poi.ui.info.view.PoiInfoLoaderViewDelegate

internal class PoiInfoAdapter(
    clickAction: (ClickData) -> Unit,
) : ModulesAdapter(
    delegates = listOf(
        PoiInfoLoaderViewDelegate(),
    ),
    clickAction = clickAction,
)
