/*
 * Builds a list adapter by handing a fixed list of view delegates to ModulesAdapter, with one
 * click callback shared between several delegates and the base adapter.
 */
package ru.belnolor.rents_history.ui.payments.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.design_system.components.fines_card.delegate.FinesCardViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.rents_history.ui.view.LoadPagingViewDelegate
import ru.belnolor.rents_history.ui.view.LoadStubViewDelegate
import ru.belnolor.rents_history.ui.view.LoadingErrorViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

@StabilityInferred(parameters = 0)
class HistoryPaymentAdapter(
    clickAction: (ClickData) -> Unit,
    onReachListEnd: () -> Unit
) : ModulesAdapter(
    listOf(
        SpaceViewDelegate(),
        LoadStubViewDelegate(),
        LoadPagingViewDelegate(clickAction, onReachListEnd),
        LoadingErrorViewDelegate(clickAction),
        FinesCardViewDelegate(clickAction),
    ),
    clickAction
)
