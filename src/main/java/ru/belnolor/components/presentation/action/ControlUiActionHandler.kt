/*
 * Dispatches server-driven UI actions (SduiAction) to navigation, clipboard, toast and story
 * handling, and reports whether each action was handled. Activity access, web view, stories and
 * error-mapping dependencies go to the common base class, whose helpers the branches call. This
 * class adds the deeplink, details, clipboard and toast collaborators. Analytics events on an
 * action are sent first. A when over the action subtype then picks one effect and the Boolean
 * result.
 */
package ru.belnolor.components.presentation.action

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core_entity.entity.sdui.action.ActionDetailsJson
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Обработчик действий адаптера, который грузится с бекенда
 */
class ControlUiActionHandler(
    private val analyticsSender: CommonAnalyticsSender,
    private val deeplinkRouter: DeeplinkRouter,
    private val detailsRouter: DetailsFeatureRouter,
    private val resourceManager: ResourceManager,
    private val toastNotificationMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager,
    activityManager: ActivityManager,
    webViewFeatureRouter: DeliWebViewFeatureRouter,
    storiesStarter: StoriesFromActionsStarter,
    inAppStoriesInteractor: StoriesInteractor,
    errorUiMapper: ErrorUiMapper,
) : BaseUiActionHandler(
    activityManager,
    webViewFeatureRouter,
    storiesStarter,
    inAppStoriesInteractor,
    errorUiMapper,
) {

    /**
     * Returns true when the subtype is recognised and its effect was started. It returns false for
     * unknown subtypes, for Details without a Data payload and for Copy without a toast; the
     * results of the called helpers are dropped by let { true }.
     */
    fun handle(
        action: SduiAction,
    ): Boolean {
        // This runs before the type check, so analytics go out even for actions that fall into the
        // else branch and return false.
        action.analyticsEvents?.also(analyticsSender::sendEvents)
        return when (action) {
            is SduiAction.Deeplink -> deeplinkRouter.navigateByLink(action.deeplink).let { true }
            is SduiAction.UrlApp -> showWebView(action.title.orEmpty(), action.url.value).let { true }
            is SduiAction.Details -> {
                // Only the Data variant of details carries JSON. Any other variant, or a null
                // jsonValue, gives null, and the method returns false without navigating.
                val data = (action.details as? ActionDetailsJson.Data)?.jsonValue
                if (data != null) {
                    detailsRouter.openDetails(
                        DetailsStartParams(DetailsStartParams.Payload.Json(data))
                    )
                    true
                } else {
                    false
                }
            }
            is SduiAction.Copy -> {
                // The value is copied before the toast check, so a Copy action without a toast
                // still fills the clipboard, even though it returns false.
                resourceManager.putToClipboard(action.value)
                val toast = action.toast
                if (toast != null) {
                    val toastData = toastNotificationMapper.toSduiToastUiData(toast)
                    toastManager.show(toastData)
                    true
                } else {
                    false
                }
            }
            is SduiAction.UrlBrowser -> runOnActivity { activity ->
                activity.openUrl(action.url.value)
            }.let { true }
            is SduiAction.Story -> {
                // The retry callback calls handle again with the same action, so its analytics
                // events are sent again on each retry.
                showErrorWithStories(
                    id = action.storyId,
                    feed = action.feed,
                    placeholders = action.placeholders,
                    tags = action.tags,
                    onRetryAction = { handle(action) },
                )
                true
            }
            else -> false
        }
    }
}
