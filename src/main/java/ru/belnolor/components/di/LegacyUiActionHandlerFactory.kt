/*
 * Assembles a LegacyUiActionHandler for Koin from fourteen dependencies resolved from the given
 * scope. These are routers, action starters, UI mappers, managers, an analytics sender and the
 * stories interactor, all passed positionally into the constructor. Nothing is cached here, so
 * each call resolves everything again and builds a new handler.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Its function type takes a Scope and a ParametersHolder, the same inputs as a Koin definition
 * lambda, so an instance can serve as the definition for this type.
 */
internal class LegacyUiActionHandlerFactory :
    (Scope, ParametersHolder) -> LegacyUiActionHandler {

    /**
     * Arguments are positional and must stay in the constructor's order. Every scope.get throws if
     * its type has no definition in the graph, so all fourteen types must be declared before this
     * handler is requested.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): LegacyUiActionHandler =
        LegacyUiActionHandler(
            scope.get<CommonAnalyticsSender>(),
            scope.get<DeeplinkRouter>(),
            scope.get<DetailsFeatureRouter>(),
            scope.get<RatingInfoFromActionsStarter>(),
            scope.get<ResourceManager>(),
            scope.get<HintUiDataMapper>(),
            scope.get<ToolbarUiDataMapper>(),
            scope.get<ToastNotificationUiMapper>(),
            scope.get<ToastManager>(),
            scope.get<ActivityManager>(),
            scope.get<DeliWebViewFeatureRouter>(),
            scope.get<StoriesFromActionsStarter>(),
            scope.get<ErrorUiMapper>(),
            scope.get<StoriesInteractor>(),
        )
}
