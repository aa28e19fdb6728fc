/*
 * Combines results from the details, forgotten and feedback rate observers into one flow for the
 * invoice screen.
 */
package ru.belnolor.rent.invoice.presentation.utils

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver

internal class OverlayScreenResultHelper(
    detailsActionObserver: DetailsActionObserver,
    forgottenSendResultObserver: ForgottenSendResultObserver,
    rateActionsObserver: FeedbackRateActionsObserver,
) {
    /**
     * merge subscribes to all three sources only when resultFlow is collected and emits values as
     * they arrive.
     */
    val resultFlow = merge(
        detailsActionObserver.actions().filterIsInstance<DetailsActionResult.Close>(),
        forgottenSendResultObserver.results,
        rateActionsObserver.actions,
    )
}
