/*
 * Handles UiBlockAction values from the in-project adapter. Each subtype maps to navigation,
 * rating info, a titled dialog, sharing or clipboard work, and the method reports whether the
 * action was handled. Activity, web view, stories and error-mapping dependencies are passed to the
 * same base class as the server-driven handler. Analytics data on the action is sent before
 * dispatch. The hint, toolbar and toast mappers turn action models into UI data only in the
 * branches that need them.
 */
package ru.belnolor.components.presentation.action

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Обработчик действий для старого типа адаптера, который лежит в проекте
 */
class LegacyUiActionHandler(
    private val analyticsSender: CommonAnalyticsSender,
    private val deeplinkRouter: DeeplinkRouter,
    private val detailsRouter: DetailsFeatureRouter,
    private val ratingInfoStarter: RatingInfoFromActionsStarter,
    private val resourceManager: ResourceManager,
    private val hintUiDataMapper: HintUiDataMapper,
    private val toolbarUiDataMapper: ToolbarUiDataMapper,
    private val toastNotificationMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager,
    activityManager: ActivityManager,
    webViewFeatureRouter: DeliWebViewFeatureRouter,
    storiesStarter: StoriesFromActionsStarter,
    errorUiMapper: ErrorUiMapper,
    inAppStoriesInteractor: StoriesInteractor,
) : BaseUiActionHandler(
    activityManager,
    webViewFeatureRouter,
    storiesStarter,
    inAppStoriesInteractor,
    errorUiMapper,
) {

    /**
     * Follows ControlUiActionHandler.handle for the older action model, with extra RatingGoal,
     * Hint and SystemShare branches. Details always navigates here because its payload is a raw
     * navigation value, not optional JSON. Returns false only for Copy without a notification and
     * for unknown subtypes.
     */
    fun handle(
        action: UiBlockAction,
    ): Boolean {
        // This uses sendAnalyticsData rather than sendEvents. It runs before dispatch, so
        // unrecognised actions still report their analytics data.
        action.data?.also(analyticsSender::sendAnalyticsData)
        return when (action) {
            is UiBlockAction.Deeplink -> deeplinkRouter.navigateByLink(action.deeplink).let { true }
            is UiBlockAction.UrlApp -> showWebView(action.title, action.url).let { true }
            is UiBlockAction.UrlBrowser -> runOnActivity { activity ->
                activity.openUrl(action.url)
            }.let { true }
            is UiBlockAction.Details -> detailsRouter.openDetails(
                DetailsStartParams(DetailsStartParams.Payload.Raw(action.navigationPayload))
            ).let { true }
            is UiBlockAction.RatingGoal -> runOnActivity { activity ->
                ratingInfoStarter.start(activity, RatingInfoStartParams(action.goal.navigationPayload))
            }.let { true }
            is UiBlockAction.Story -> {
                // Retrying calls handle again with the same action, which sends its analytics data
                // once more each time.
                showErrorWithStories(
                    id = action.id,
                    feed = action.feed,
                    placeholders = action.placeholders,
                    tags = action.tags,
                    onRetryAction = { handle(action) },
                )
                true
            }
            is UiBlockAction.Hint -> runOnActivity { activity ->
                val titleData = action.titledDetails.headerBlock
                // The header block goes through the toolbar mapper and the content blocks through
                // the hint mapper. The divider passes unchanged into the dialog data.
                val contentData = action.titledDetails.contentBlocks
                showTitledDialog(
                    TitledDialogUiData(
                        toolbar = toolbarUiDataMapper.map(titleData),
                        divider = action.titledDetails.divider,
                        items = hintUiDataMapper.toUiData(contentData),
                    )
                )
            }.let { true }
            is UiBlockAction.SystemShare -> showShare(action.text).let { true }
            is UiBlockAction.Copy -> {
                // The clipboard is written whether or not a notification is present; only the
                // return value depends on it.
                resourceManager.putToClipboard(action.value)
                val toast = action.notification
                if (toast != null) {
                    // This uses toUiData rather than toSduiToastUiData because the notification
                    // comes from the UiBlockAction model.
                    val toastData = toastNotificationMapper.toUiData(toast)
                    toastManager.show(toastData)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
