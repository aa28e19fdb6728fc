/*
 * Builds a ModulesAdapter whose only view delegate is DetailsLoadStubViewDelegate and that passes
 * each item click to the given clickAction.
 */
package ru.belnolor.rents_history.ui.payment_details.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.rents_history.ui.common.delegates.DetailsLoadStubViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

internal class HistoryPaymentDetailsAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    delegates = listOf(DetailsLoadStubViewDelegate()),
    clickAction = clickAction
)
