/*
 * Builds the rides list adapter by handing a ModulesAdapter five view delegates, each wired to the
 * screen callbacks it needs. The same click handler goes both to the delegates that take clicks
 * and to the base adapter. Only the paging delegate receives the end-of-list callback, and only
 * the history card delegate receives the map preview callback.
 */
package ru.belnolor.rents_history.ui.rides.adapter

import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.components.history_card.delegate.HistoryCardViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.rents_history.ui.view.LoadPagingViewDelegate
import ru.belnolor.rents_history.ui.view.LoadStubViewDelegate
import ru.belnolor.rents_history.ui.view.LoadingErrorViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

internal class RidesAdapter(
    clickAction: (ClickData) -> Unit,
    onReachListEnd: () -> Unit,
    onReadyForMapGenerationAction: (MapPreviewImageParameters) -> Unit,
) : ModulesAdapter(
    delegates = listOf(
        SpaceViewDelegate(),
        LoadStubViewDelegate(),
        LoadPagingViewDelegate(clickAction, onReachListEnd),
        LoadingErrorViewDelegate(clickAction),
        HistoryCardViewDelegate(clickAction, onReadyForMapGenerationAction)
    ),
    clickAction = clickAction,
)
