/*
 * Builds one connected set of the app's real mappers from a Context: a resource manager, action
 * button and common block mappers from PaymentsFixtures, DTO mappers for actions and buttons, an
 * error mapper, and a CommonActionProcessor on request. Fields are initialised in declaration
 * order, so later fields can take earlier ones. For example, the common block mapper takes the
 * action button mapper, and the action DTO mapper takes the plain Gson and the JSON reader built
 * over it. The private objects at the end fill every router, sender and URL provider in the chain
 * with no-ops or localhost values, except the rating goal mapper, which throws.
 */
package ru.belnolor.components.presentation

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams
import ru.belnolor.payments.PaymentsFixtures

/**
 * The real mapper and action chain the screens' view models take, for tests. The routers the
 * action handlers hold record nothing and open nothing: a test of a screen sees what reaches
 * the screen's own code.
 */
class RealScreenMappers(private val context: Context) {

    val resources = ResourceManagerImpl(context)
    /**
     * A plain Gson with no adapters; the JSON reader and the action DTO mapper share this one
     * instance, unlike networkGson.
     */
    private val gson = Gson()
    /**
     * Public so that a screen's own mappers can take the same instance, as the results test's
     * ChallengeShakerResultsUiDataMapper does.
     */
    val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
    private val toastNotificationMapper = ToastNotificationUiMapper(IconUiMapper())

    private val jsonReader = PaymentsFixtures.jsonReader(gson)

    /**
     * Takes the same action button mapper, so buttons inside blocks are mapped by the one instance
     * that tests also receive.
     */
    val commonUiBlockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper)

    /** The Gson the network layer reads server actions with. */
    val networkGson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    /**
     * The real action mapper, working over localhost URLs; an action carrying a rating goal throws
     * through NoGoals. Its details mapper is built the same way as in DetailsDtoMapperTest.
     */
    val actionDtoMapper = ActionDtoMapper(
        urlProvider = LocalUrls,
        detailsMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        ratingGoalMapper = NoGoals,
        analyticsEventsMapper = AnalyticsEventsMapperImpl(jsonReader),
        toastMapper = ToastNotificationInformationDtoMapper(),
        gson = gson,
        jsonReader = jsonReader,
    )

    /**
     * Buttons get their actions mapped by the action DTO mapper above.
     */
    val buttonDtoMapper = ButtonDtoMapper(actionDtoMapper)

    val errorUiMapper = PaymentsFixtures.errorUiMapper(context)

    /**
     * Each call builds a new processor and a new ActivityManager around the caller's toast
     * manager. Both handlers share the same resources, toast mapper, toast manager, activity
     * manager and error mapper. The cast requires applicationContext to be an Application, which
     * Robolectric's application is.
     */
    fun commonActionProcessor(toastManager: ToastManager): CommonActionProcessor {
        val activityManager = ActivityManager(context.applicationContext as android.app.Application)
        return CommonActionProcessor(
            LegacyUiActionHandler(
                NoAnalytics, NoDeeplinks, NoDetails, NoRating, resources,
                HintUiDataMapper(commonUiBlockMapper, actionButtonMapper), ToolbarUiDataMapper(),
                toastNotificationMapper, toastManager, activityManager, NoWebView, NoStories, errorUiMapper, NoInAppStories,
            ),
            ControlUiActionHandler(
                NoAnalytics, NoDeeplinks, NoDetails, resources, toastNotificationMapper, toastManager,
                activityManager, NoWebView, NoStories, NoInAppStories, errorUiMapper,
            ),
            resources,
            NoAnalytics,
        )
    }

    private object LocalUrls : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
        override val bffUrl = "http://localhost/"
        override val apiUrl = "http://localhost/"
    }

    /**
     * Any rating goal fails with IllegalStateException, so a test that reaches rating goal mapping
     * fails loudly.
     */
    private object NoGoals : RatingGoalDtoMapper {
        override fun toGoal(dto: RatingGoalDto?): Goal = error("no rating goals here")
    }

    /**
     * Drops every analytics call; both action handlers and the processor share it.
     */
    private object NoAnalytics : CommonAnalyticsSender {
        override fun sendEvents(events: List<AnalyticsEvent>) = Unit
        override fun sendAnalyticsData(data: AnalyticsData) = Unit
    }

    /**
     * This router and the details, rating, web view and stories objects below it all return Unit
     * and start nothing.
     */
    private object NoDeeplinks : DeeplinkRouter {
        override fun navigate(deeplink: DeliDeeplink) = Unit
        override fun navigateByLink(deeplink: String) = Unit
    }

    private object NoDetails : DetailsFeatureRouter {
        override fun openDetails(params: DetailsStartParams) = Unit
        override fun showDetailsFragment(params: DetailsStartParams) = Unit
    }

    private object NoRating : RatingInfoFromActionsStarter {
        override fun start(context: Context, params: RatingInfoStartParams) = Unit
    }

    private object NoWebView : DeliWebViewFeatureRouter {
        override fun open(webViewStartParams: DeliWebViewStartParams) = Unit
    }

    private object NoStories : StoriesFromActionsStarter {
        override fun startStory(context: Context, storyId: String, storiesCallbackData: StoriesCallbackData?) = Unit
        override fun startStories(
            context: Context, feed: String, showAddToFavorite: Boolean, storiesCallbackData: StoriesCallbackData?,
        ) = Unit
    }

    /**
     * All three calls return at once and do nothing.
     */
    private object NoInAppStories : StoriesInteractor {
        override suspend fun fetchStories() = Unit
        override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
        override fun clearStories() = Unit
    }
}
