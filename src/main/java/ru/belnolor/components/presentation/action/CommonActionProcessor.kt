/*
 * Routes UI actions (click data, legacy block actions, SDUI actions, control blocks and analytics
 * data) to the matching handler, and derives an action key from the same shapes. Both methods
 * unwrap wrapper types recursively until they reach a UiBlockAction or SduiAction, which go to the
 * legacy or control handler. Click data whose id is retry, cancel, accept or copy goes to the
 * caller's callbacks instead. Anything that no handler accepts goes to onUnhandledAction, and a
 * null action is ignored.
 */
package ru.belnolor.components.presentation.action

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class CommonActionProcessor(
    private val legacyUiActionHandler: LegacyUiActionHandler,
    private val controlUiActionHandler: ControlUiActionHandler,
    private val resourceManager: ResourceManager,
    private val commonAnalyticsSender: CommonAnalyticsSender
) {
    /**
     * Returns a key identifying the action, or null when no branch can derive one.
     */
    fun resolveActionKey(actionData: Any?): String? {
        return when (actionData) {
            is ClickData -> {
                val dataId = actionData.dataId
                val payload = actionData.payload
                // A non-empty dataId is the key unless the payload is UiBlockAction.Ok, whose
                // actionId takes over. For example, click data with id "retry" and an Ok payload
                // with actionId "open" resolves to "open". An empty dataId falls through to the
                // payload.
                if (dataId.isNotEmpty() && payload !is UiBlockAction.Ok) dataId else resolveActionKey(payload)
            }
            is UiBlockAction.Ok -> actionData.actionId
            is SduiAction.Ok -> actionData.actionId?.name
            is CommonUiActions.Click -> resolveActionKey(actionData.clickData?.payload)
            is ControlUiBlockAction.Tap -> {
                when {
                    // A tap prefers its legacy action to its SDUI action.
                    actionData.action != null -> resolveActionKey(actionData.action)
                    actionData.sduiAction != null -> resolveActionKey(actionData.sduiAction)
                    else -> null
                }
            }
            is ControlUiBlockAction.Toggle -> actionData.actionId?.name
            is ControlUiAction -> when (val action = actionData.blockAction) {
                is ControlUiBlockAction.Tap -> {
                    // This mirrors the bare Tap branch above for taps wrapped in a
                    // ControlUiAction. Toggles resolve to their actionId name.
                    when {
                        action.action != null -> resolveActionKey(action.action)
                        action.sduiAction != null -> resolveActionKey(action.sduiAction)
                        else -> null
                    }
                }
                is ControlUiBlockAction.Toggle -> resolveActionKey(action)
                else -> null
            }
            else -> null
        }
    }

    /**
     * Each optional callback that is left null makes its case fall back to onUnhandledAction.
     */
    fun dispatchAction(
        actionData: Any?,
        onRetryAction: (() -> Unit)? = null,
        onCancelAction: (() -> Unit)? = null,
        onAcceptAction: (() -> Unit)? = null,
        onCopyAction: ((String?) -> Unit)? = null,
        onUnhandledAction: (Any?) -> Unit = {}
    ) {
        when (actionData) {
            is AnalyticsData -> commonAnalyticsSender.sendAnalyticsData(actionData)
            is ClickData -> {
                val key = actionData.dataId
                val action = actionData.payload
                when {
                    // invoke returns Unit, so the elvis fallback runs only when the callback
                    // itself is null.
                    key == "retry" -> onRetryAction?.invoke() ?: onUnhandledAction(actionData)
                    key == "cancel" -> onCancelAction?.invoke() ?: onUnhandledAction(actionData)
                    key == "accept" -> onAcceptAction?.invoke() ?: onUnhandledAction(actionData)
                    key == "copy" -> {
                        // A copy payload must be a String or null for this cast to succeed. A null
                        // value is copied as an empty string.
                        val value = action as String?
                        resourceManager.putToClipboard(value.orEmpty())
                        // In this case onUnhandledAction receives the payload value, not the click
                        // data.
                        onCopyAction?.invoke(value) ?: onUnhandledAction(action)
                    }
                    action is UiBlockAction -> if (!legacyUiActionHandler.handle(action)) onUnhandledAction(action)
                    action is SduiAction -> if (!controlUiActionHandler.handle(action)) onUnhandledAction(action)
                    // onCopyAction is not passed on here, so a nested copy action that its handler
                    // accepts is then reported as unhandled.
                    action != null -> dispatchAction(
                        actionData = action,
                        onRetryAction = onRetryAction,
                        onCancelAction = onCancelAction,
                        onAcceptAction = onAcceptAction,
                        onCopyAction = null,
                        onUnhandledAction = onUnhandledAction
                    )
                    else -> onUnhandledAction(actionData)
                }
            }
            is UiBlockAction.Copy -> {
                // This branch must stay before the generic UiBlockAction branch, because when
                // takes the first matching type. The copy callback runs only after the handler
                // accepts the action.
                if (!legacyUiActionHandler.handle(actionData)) {
                    onUnhandledAction(actionData)
                } else {
                    onCopyAction?.invoke(actionData.value) ?: onUnhandledAction(actionData)
                }
            }
            is UiBlockAction -> if (!legacyUiActionHandler.handle(actionData)) onUnhandledAction(actionData)
            is SduiAction.Copy -> {
                // Like the legacy copy case, this must come before the generic SduiAction branch.
                // The copied value goes to onCopyAction only after the handler succeeds.
                if (!controlUiActionHandler.handle(actionData)) {
                    onUnhandledAction(actionData)
                } else {
                    onCopyAction?.invoke(actionData.value) ?: onUnhandledAction(actionData)
                }
            }
            is SduiAction -> if (!controlUiActionHandler.handle(actionData)) onUnhandledAction(actionData)
            is CommonUiActions.Click -> dispatchAction(
                actionData = actionData.clickData?.payload,
                onRetryAction = onRetryAction,
                onCancelAction = onCancelAction,
                onAcceptAction = onAcceptAction,
                onCopyAction = null,
                onUnhandledAction = onUnhandledAction
            )
            is ControlUiAction -> {
                when (val action = actionData.blockAction) {
                    is ControlUiBlockAction.Tap -> {
                        when {
                            // A tap that carries an additional payload goes straight to the
                            // caller, even when it also has an action.
                            action.additionalPayload != null -> onUnhandledAction(action)
                            action.action != null -> dispatchAction(
                                actionData = action.action,
                                onRetryAction = onRetryAction,
                                onCancelAction = onCancelAction,
                                onAcceptAction = onAcceptAction,
                                onCopyAction = null,
                                onUnhandledAction = onUnhandledAction
                            )
                            action.sduiAction != null -> dispatchAction(
                                actionData = action.sduiAction,
                                onRetryAction = onRetryAction,
                                onCancelAction = onCancelAction,
                                onAcceptAction = onAcceptAction,
                                onCopyAction = null,
                                onUnhandledAction = onUnhandledAction
                            )
                            else -> onUnhandledAction(action)
                        }
                    }
                    is ControlUiBlockAction.Toggle -> {
                        // A toggle sends its events data as analytics when present and is then
                        // still reported as unhandled.
                        action.eventsData?.let(commonAnalyticsSender::sendAnalyticsData)
                        onUnhandledAction(action)
                    }
                    else -> onUnhandledAction(action)
                }
            }
            // A null action is dropped without calling onUnhandledAction.
            null -> Unit
            else -> onUnhandledAction(actionData)
        }
    }
}
