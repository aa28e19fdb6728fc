/*
 * Builds the app's production mapper chains by hand for tests that run outside the Koin graph. It
 * supplies fakes for the edges those mappers need: a Gson-backed JsonReader, dispatchers that all
 * run on the main looper, a fixed localhost URL provider, an always-online connection,
 * release-build app info and a profile stub. The factories nest. errorUiMapper builds on
 * commonUiBlockMapper and actionButtonMapper, while toastNotificationDtoMapper and moduleDtoMapper
 * build on actionDtoMapper, which uses jsonReader. For screen tests it adds silent image and
 * animation loaders, a click-throttle reset, and a walk that gathers shown text from views,
 * dialogs and Compose semantics.
 */
package ru.belnolor.payments

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.Activity
import org.koin.core.module.Module
import org.robolectric.shadows.ShadowDialog
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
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
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.animation_loader.AnimationLoader
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InternetConnection

/** The app's real error mapper chain and small helpers the payment tests share. */
object PaymentsFixtures {

    /**
     * Strings are parsed with JsonParser. Both map conversions decode into an untyped Map through
     * Gson, so JSON numbers come back as Double.
     */
    fun jsonReader(gson: Gson = Gson()) = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }

    /** Everything runs on the main looper, so a test drives it with idle(). */
    val mainDispatchers = object : DispatchersProvider by DispatchersProviderImpl() {
        // Both default and io are Main; the provider's other members are delegated to
        // DispatchersProviderImpl.
        override val default = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    /**
     * Each call returns a new runner on the main-looper dispatchers.
     */
    fun coroutineRunner() = CoroutineRunner(mainDispatchers)

    /** The server's actions as the app maps them (no rating goals on these screens). */
    fun actionDtoMapper(gson: Gson = Gson()): ActionDtoMapper {
        val jsonReader = jsonReader(gson)
        // The URL provider returns URLs unchanged, with null becoming an empty string, and points
        // every base and BFF URL at localhost.
        return ActionDtoMapper(
            object : ApiUrlProvider {
                override fun resolveUrl(url: String?) = url.orEmpty()
                override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
                override val bffUrl = "http://localhost/"
                override val apiUrl = "http://localhost/"
            },
            DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
            object : RatingGoalDtoMapper {
                // Mapping any action that carries a rating goal fails with this exception.
                override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals here")
            },
            AnalyticsEventsMapperImpl(jsonReader),
            ToastNotificationInformationDtoMapper(),
            gson,
            jsonReader,
        )
    }

    /** The server's toasts and buttons as the app maps them. */
    fun toastNotificationDtoMapper(gson: Gson = Gson()): ToastNotificationDtoMapper {
        // The same action mapper goes both into the button mapper and straight into the toast
        // mapper.
        val actionMapper = actionDtoMapper(gson)
        return ToastNotificationDtoMapper(ButtonDtoMapper(actionMapper), actionMapper, ToastNotificationInformationDtoMapper())
    }

    /** The server's modules (rows, groups, insurances ...) as the app maps them. */
    fun moduleDtoMapper(context: Context, gson: Gson = Gson(), actionMapper: ActionDtoMapper = actionDtoMapper(gson)): ModuleDtoMapper {
        val resources = ResourceManagerImpl(context)
        // One colors mapper serves both the list items and their icons.
        val colorsMapper = ControlColorsDtoMapper()
        // One badge mapper, built on Gson and kotlinx's default Json, is shared by the list item
        // mapper and the module mapper.
        val badgeMapper = BadgeDtoMapper(gson, Json)
        // The actionMapper parameter defaults to a fresh actionDtoMapper on the same gson; a
        // caller passes its own to share one mapper across both chains.
        val listItemMapper = ListItemDtoMapper(
            actionMapper, resources, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, AnalyticsEventsMapperImpl(jsonReader(gson))),
            GsonFieldSerializer(gson),
        )
        return ModuleDtoMapper(
            actionMapper, ButtonDtoMapper(actionMapper), SizeDtoMapper(), resources, BackgroundDtoMapper(), badgeMapper,
            listItemMapper, InfoTopicDtoMapper(), gson,
        )
    }

    /**
     * Returns a new mapper on each call; pass it into commonUiBlockMapper to share one instance.
     */
    fun actionButtonMapper(context: Context) = ActionButtonUiBlockMapper(ActionButtonStyleProvider(context), ButtonUiMapper())

    /** The app's block mapper, as the screens' view models and the error dialogs use it. */
    fun commonUiBlockMapper(
        context: Context,
        actionButtonMapper: ActionButtonUiBlockMapper = actionButtonMapper(context),
    ): CommonUiBlockMapper {
        // Each of the resources, button, badge and section mappers below is built once and shared
        // by every block mapper that takes it.
        val resources = ResourceManagerImpl(context)
        val buttonUiMapper = ButtonUiMapper()
        val badgeUiMapper = BadgeUiMapper()
        val sectionMapper = SectionMapper()
        // The promo banner's analytics mapper reads JSON through jsonReader() on a new default
        // Gson, separate from any gson a caller holds.
        return CommonUiBlockMapper(
            spaceBlockUiDataMapper = SpaceBlockUiDataMapper(resources),
            actionButtonUiBlockMapper = actionButtonMapper,
            oldListItemUiBlockMapper = OldListItemUiBlockMapper(resources, sectionMapper, badgeUiMapper),
            listItemUiBlockMapper = ListItemUiBlockMapper(ComponentStateUiMapper(), badgeUiMapper),
            sectionMapper = sectionMapper,
            resourceManager = resources,
            faqUiDataMapper = FaqUiDataMapper(buttonUiMapper, resources),
            badgeUiMapper = badgeUiMapper,
            promoBannerUiBlockMapper = PromoBannerUiBlockMapper(
                GradientMapper(ColorMapper()), ButtonMapper(), badgeUiMapper, AnalyticsEventsMapperImpl(jsonReader()),
            ),
            fuelLevelUiMapper = FuelLevelUiMapper(),
        )
    }

    /** The app's error mapper on its real mapper chain, for a release build; online unless told. */
    fun errorUiMapper(context: Context, internetConnection: InternetConnection = Online): ErrorUiMapper {
        val resources = ResourceManagerImpl(context)
        // One action button mapper serves both the modular error dialog and the common block
        // mapper inside it.
        val actionButtonMapper = actionButtonMapper(context)
        // The internet error dialog factory gets NoProfile, and appInfoProvider is ReleaseApp,
        // whose isDebugBuild is false.
        return ErrorUiMapper(
            internetConnection = internetConnection,
            resourceManager = resources,
            modularErrorDialogMapper = ModularErrorDialogMapper(
                ToolbarUiDataMapper(), actionButtonMapper, commonUiBlockMapper(context, actionButtonMapper),
            ),
            toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
            internetErrorDialogFactory = InternetErrorDialogFactory(resources, ActionButtonStyleProvider(context), NoProfile),
            appInfoProvider = ReleaseApp,
        )
    }

    /**
     * Reports a connection on every check.
     */
    object Online : InternetConnection {
        override fun isConnected() = true
    }

    /**
     * The image and animation loaders the app sets at start (DeliAppInitializer), as no-ops: views
     * that load pictures or animations (sheet headers, toolbars, action rows) need them set.
     */
    fun quietLoaders() {
        // Every load and cancel does nothing, preload reports false, and both bitmap getters
        // throw.
        ImageLoaderConfig.setLoader(object : ImageLoader {
            override fun load(
                target: ImageView,
                data: Any?,
                token: String?,
                placeholders: ImagePlaceholders?,
                transformations: List<ImageTransformation>?,
                onFailed: ((errorType: Any) -> Unit)?,
                onReady: ((result: Any) -> Unit)?,
            ) = Unit

            override fun cancel(target: ImageView) = Unit
            override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
            override suspend fun preload(data: Any): Boolean = false
            override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
        })
        // Every animation call does nothing.
        AnimationLoaderConfig.setLoader(object : AnimationLoader {
            override fun loadUrl(target: View, url: String) = Unit
            override fun loadResource(target: View, rawRes: Int) = Unit
            override fun cancel() = Unit
        })
    }

    /** util's click throttle keeps one static time for the whole run: a test starts from none. */
    fun resetClickThrottle() = Class.forName("ru.belnolor.util.android.extensions.ClickKt")
        .getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)

    /** The texts a screen shows: its views, the shown sheets' and dialogs', and its Compose text. */
    fun shownTexts(screen: Activity): List<String> = shownTexts(screen.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { shownTexts(it.window!!.decorView) }

    /**
     * Walks the tree depth first. A view that is not shown yields nothing for itself and its whole
     * subtree, and a TextView yields its text. A ViewGroup yields its Compose semantics texts when
     * it is a Compose root, then its children's texts in child order. Any other view yields
     * nothing.
     */
    fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // The unmerged tree keeps each node's text apart, so a parent's merged semantics do not
        // add its children's text a second time.
        view is ViewGroup -> (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.texts().orEmpty() +
            (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects the node's own Text values, of which there may be several, then its children's,
     * depth first.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() + children.flatMap { it.texts() }

    /**
     * Both URLs point at localhost, with version code 1 and name "1.0".
     */
    object ReleaseApp : AppInfoProvider {
        override val versionCode = 1
        override val environment = Environment(baseUrl = "http://localhost/", chatUrl = "http://localhost/")
        override val isDebugBuild = false
        override val versionName = "1.0"
        override val applicationId = "ru.belnolor"
    }

    /**
     * Plain getters return null or an empty name and isDenied is false; fetchProfile,
     * observeProfile and getActualProfile throw if they are ever called.
     */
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
