/*
 * Routes rent-history actions. Plain UI actions go to the shared CommonActionProcessor, and an
 * optional overlay callback fires for actions that leave the current screen. For pay info, either
 * its action block is performed, or analytics are sent and an in-app payment is started, depending
 * on which payment fields are present.
 */
package ru.belnolor.rents_history.presentation.common

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.rents_history.domain.entity.PayInfo

internal class RentsHistoryActionProcessor(
    private val analyticsSender: CommonAnalyticsSender,
    private val actionProcessor: CommonActionProcessor,
) {

    fun performAction(
        action: UiBlockAction,
        onDoActionOverlay: (() -> Unit)? = null,
    ) {
        handleAction(action, onDoActionOverlay = onDoActionOverlay)
    }

    fun processPayInfo(
        payInfo: PayInfo,
        onStartPayInApp: () -> Unit,
        onDoActionOverlay: (() -> Unit)?,
    ) {
        val actionBlock = payInfo.actionBlock
        // In-app payment is chosen if either field is set, for example okActionData present with
        // partsPayParamsPayload null.
        val hasPayInAppData =
            payInfo.okActionData != null || payInfo.partsPayParamsPayload != null

        // Without in-app data, a null actionBlock means nothing happens at all, and the start
        // callback is not invoked.
        if (!hasPayInAppData) {
            actionBlock?.let {
                performAction(it, onDoActionOverlay = onDoActionOverlay)
            }
            return
        }

        // On the in-app path the action block is never dispatched; only its data goes to
        // analytics, and only when both the block and its data are non-null.
        actionBlock?.data?.let(analyticsSender::sendAnalyticsData)

        onStartPayInApp.invoke()
    }

    private fun handleAction(
        action: UiBlockAction,
        onDoActionOverlay: (() -> Unit)?,
    ) {
        // The action is always dispatched first, so the overlay callback runs after the navigation
        // has been requested.
        actionProcessor.dispatchAction(action)
        // Only actions that open another screen or app trigger the overlay callback
        if (action is UiBlockAction.Deeplink ||
            action is UiBlockAction.UrlApp ||
            action is UiBlockAction.UrlBrowser ||
            action is UiBlockAction.Story
        ) {
            onDoActionOverlay?.invoke()
        }
    }
}
