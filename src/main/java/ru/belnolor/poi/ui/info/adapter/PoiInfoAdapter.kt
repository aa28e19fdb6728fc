package ru.belnolor.poi.ui.info.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.poi.ui.info.view.PoiInfoLoaderViewDelegate

/**
 * The only registered delegate is the loader, so any item that is not PoiInfoLoadingUiData has no
 * delegate to render it.
 */
internal class PoiInfoAdapter(
    clickAction: (Any) -> Unit,
) : ModulesAdapter(
    adapterDelegates = listOf(
        PoiInfoLoaderViewDelegate(),
    ),
    clickAction = clickAction,
)
