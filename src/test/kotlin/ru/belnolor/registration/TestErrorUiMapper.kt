package ru.belnolor.registration

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.domain.mapper.JsonReader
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
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager

/** The app's error mapper built from its real mapper chain, online, for a release build. */
internal fun testErrorUiMapper(app: Context, resources: ResourceManager): ErrorUiMapper {
    val gson = Gson()
    val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    val styleProvider = ActionButtonStyleProvider(app)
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
        appInfoProvider = object : AppInfoProvider {
            override val versionCode = 1
            override val environment = Environment(baseUrl = "http://localhost/", chatUrl = "http://localhost/")
            override val isDebugBuild = false
            override val versionName = "1.0"
            override val applicationId = "ru.belnolor"
        },
    )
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
