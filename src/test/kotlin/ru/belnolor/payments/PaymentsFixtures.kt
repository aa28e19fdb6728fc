package ru.belnolor.payments

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InternetConnection

/** The app's real error mapper chain and small helpers the payment tests share. */
object PaymentsFixtures {

    fun jsonReader(gson: Gson = Gson()) = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }

    /** Everything runs on the main looper, so a test drives it with idle(). */
    val mainDispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        override val default = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    fun coroutineRunner() = CoroutineRunner(mainDispatchers)

    /** The server's toasts and buttons as the app maps them (no rating goals on these screens). */
    fun toastNotificationDtoMapper(gson: Gson = Gson()): ToastNotificationDtoMapper {
        val actionMapper = actionDtoMapper(gson)
        return ToastNotificationDtoMapper(ButtonDtoMapper(actionMapper), actionMapper, ToastNotificationInformationDtoMapper())
    }

    /** The server's actions as the app maps them (no rating goals on these screens). */
    fun actionDtoMapper(gson: Gson = Gson()): ActionDtoMapper {
        val jsonReader = jsonReader(gson)
        return ActionDtoMapper(
            object : ApiUrlProvider {
                override fun resolveUrl(url: String?) = url.orEmpty()
                override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
                override val bffUrl = "http://localhost/"
                override val apiUrl = "http://localhost/"
            },
            DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
            object : RatingGoalDtoMapper {
                override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals here")
            },
            AnalyticsEventsMapperImpl(jsonReader),
            ToastNotificationInformationDtoMapper(),
            gson,
            jsonReader,
        )
    }

    fun errorUiMapper(context: Context): ErrorUiMapper {
        val resources = ResourceManagerImpl(context)
        val gson = Gson()
        val jsonReader = jsonReader(gson)
        val styleProvider = ActionButtonStyleProvider(context)
        val buttonUiMapper = ButtonUiMapper()
        val badgeUiMapper = BadgeUiMapper()
        val sectionMapper = SectionMapper()
        val actionButtonMapper = ActionButtonUiBlockMapper(styleProvider, buttonUiMapper)
        val blockMapper = CommonUiBlockMapper(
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
        return ErrorUiMapper(
            internetConnection = object : InternetConnection {
                override fun isConnected() = true
            },
            resourceManager = resources,
            modularErrorDialogMapper = ModularErrorDialogMapper(ToolbarUiDataMapper(), actionButtonMapper, blockMapper),
            toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
            internetErrorDialogFactory = InternetErrorDialogFactory(resources, styleProvider, NoProfile),
            appInfoProvider = ReleaseApp,
        )
    }

    object ReleaseApp : AppInfoProvider {
        override val versionCode = 1
        override val environment = Environment(baseUrl = "http://localhost/", chatUrl = "http://localhost/")
        override val isDebugBuild = false
        override val versionName = "1.0"
        override val applicationId = "ru.belnolor"
    }

    object NoProfile : GetProfileInteractor {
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
