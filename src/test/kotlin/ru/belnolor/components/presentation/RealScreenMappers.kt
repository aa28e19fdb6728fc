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
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.HintUiDataMapper
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * The real mapper and action chain the screens' view models take, for tests. The routers the
 * action handlers hold record nothing and open nothing: a test of a screen sees what reaches
 * the screen's own code.
 */
class RealScreenMappers(private val context: Context) {

    val resources = ResourceManagerImpl(context)
    private val gson = Gson()
    private val styleProvider = ActionButtonStyleProvider(context)
    private val buttonUiMapper = ButtonUiMapper()
    private val badgeUiMapper = BadgeUiMapper()
    private val sectionMapper = SectionMapper()
    val actionButtonMapper = ActionButtonUiBlockMapper(styleProvider, buttonUiMapper)
    private val toastNotificationMapper = ToastNotificationUiMapper(IconUiMapper())

    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }

    val commonUiBlockMapper = CommonUiBlockMapper(
        spaceBlockUiDataMapper = SpaceBlockUiDataMapper(resources),
        actionButtonUiBlockMapper = actionButtonMapper,
        oldListItemUiBlockMapper = OldListItemUiBlockMapper(resources, sectionMapper, badgeUiMapper),
        listItemUiBlockMapper = ListItemUiBlockMapper(ComponentStateUiMapper(), badgeUiMapper),
        sectionMapper = sectionMapper,
        resourceManager = resources,
        faqUiDataMapper = FaqUiDataMapper(buttonUiMapper, resources),
        badgeUiMapper = badgeUiMapper,
        promoBannerUiBlockMapper = PromoBannerUiBlockMapper(
            GradientMapper(ColorMapper()), ButtonMapper(), badgeUiMapper, AnalyticsEventsMapperImpl(jsonReader),
        ),
        fuelLevelUiMapper = FuelLevelUiMapper(),
    )

    /** The Gson the network layer reads server actions with. */
    val networkGson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    val buttonDtoMapper = ButtonDtoMapper(
        ActionDtoMapper(
            urlProvider = LocalUrls,
            detailsMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
            ratingGoalMapper = NoGoals,
            analyticsEventsMapper = AnalyticsEventsMapperImpl(jsonReader),
            toastMapper = ToastNotificationInformationDtoMapper(),
            gson = gson,
            jsonReader = jsonReader,
        ),
    )

    val errorUiMapper = ErrorUiMapper(
        internetConnection = object : InternetConnection {
            override fun isConnected() = true
        },
        resourceManager = resources,
        modularErrorDialogMapper = ModularErrorDialogMapper(ToolbarUiDataMapper(), actionButtonMapper, commonUiBlockMapper),
        toastNotificationUiMapper = toastNotificationMapper,
        internetErrorDialogFactory = InternetErrorDialogFactory(resources, styleProvider, NoProfile),
        appInfoProvider = ReleaseApp,
    )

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

    private object NoGoals : RatingGoalDtoMapper {
        override fun toGoal(dto: RatingGoalDto?): Goal = error("no rating goals here")
    }

    private object NoAnalytics : CommonAnalyticsSender {
        override fun sendEvents(events: List<AnalyticsEvent>) = Unit
        override fun sendAnalyticsData(data: AnalyticsData) = Unit
    }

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

    private object NoInAppStories : StoriesInteractor {
        override suspend fun fetchStories() = Unit
        override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
        override fun clearStories() = Unit
    }

    private object ReleaseApp : AppInfoProvider {
        override val versionCode = 1
        override val environment = Environment(baseUrl = "http://localhost/", chatUrl = "http://localhost/")
        override val isDebugBuild = false
        override val versionName = "1.0"
        override val applicationId = "ru.belnolor"
    }

    private object NoProfile : GetProfileInteractor {
        override suspend fun fetchProfile() = error("not used")
        override fun isDenied() = false
        override fun observeProfile() = error("not used")
        override suspend fun getActualProfile(init: Boolean?) = error("not used")
        override fun getUserName() = ""
        override fun getUserData() = null
        override fun getCachedUserData() = null
        override fun getProfile() = null
    }
}
