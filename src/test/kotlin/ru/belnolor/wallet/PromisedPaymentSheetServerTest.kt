package ru.belnolor.wallet

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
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
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.network.Environment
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
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.PromisedPaymentDtoMapper
import ru.belnolor.wallet.data.repo.PromisedPaymentRepository
import ru.belnolor.wallet.domain.PromisedPaymentStateHolder
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.presentation.promised_payment.PromisedPaymentViewModel
import ru.belnolor.wallet.presentation.promised_payment.mapper.PromisedPaymentUiDataMapper
import ru.belnolor.wallet.ui.promised_payment.PromisedPaymentFragment

/**
 * The promised payment sheet: it loads its offer from the wallet service on this machine, and a
 * failed load offers a retry that loads it again.
 */
@RunWith(RobolectricTestRunner::class)
class PromisedPaymentSheetServerTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }


    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val gson = Gson()
    private val server = MockWebServer().apply { start() }

    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    private val actionMapper = ActionDtoMapper(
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
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    private val buttonMapper = ButtonDtoMapper(actionMapper)

    private val repository: PromisedPaymentRepository by lazy {
        val fieldSerializer = object : FieldSerializer {
            override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
            override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
        }
        val colorsMapper = ControlColorsDtoMapper()
        val badgeMapper = BadgeDtoMapper(gson, Json)
        val listItemMapper = ListItemDtoMapper(
            actionMapper, resources, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
        )
        PromisedPaymentRepository(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WalletBalanceApi::class.java),
            ToastNotificationDtoMapper(buttonMapper, actionMapper, ToastNotificationInformationDtoMapper()),
            PromisedPaymentDtoMapper(
                ModuleDtoMapper(
                    actionMapper, buttonMapper, SizeDtoMapper(), resources, BackgroundDtoMapper(), badgeMapper,
                    listItemMapper, InfoTopicDtoMapper(), gson,
                ),
                buttonMapper,
            ),
        )
    }

    private val styleProvider = ActionButtonStyleProvider(context)
    private val actionButtonMapper = ActionButtonUiBlockMapper(styleProvider, ButtonUiMapper())
    private val blockMapper: CommonUiBlockMapper by lazy {
        val buttonUiMapper = ButtonUiMapper()
        val badgeUiMapper = BadgeUiMapper()
        val sectionMapper = SectionMapper()
        CommonUiBlockMapper(
            spaceBlockUiDataMapper = SpaceBlockUiDataMapper(resources),
            actionButtonUiBlockMapper = actionButtonMapper,
            oldListItemUiBlockMapper = OldListItemUiBlockMapper(resources, sectionMapper, badgeUiMapper),
            listItemUiBlockMapper = ListItemUiBlockMapper(ComponentStateUiMapper(), badgeUiMapper),
            sectionMapper = sectionMapper,
            resourceManager = resources,
            faqUiDataMapper = FaqUiDataMapper(buttonUiMapper, resources),
            badgeUiMapper = badgeUiMapper,
            promoBannerUiBlockMapper = PromoBannerUiBlockMapper(
                GradientMapper(ColorMapper()), ButtonMapper(), badgeUiMapper, analyticsMapper,
            ),
            fuelLevelUiMapper = FuelLevelUiMapper(),
        )
    }
    private val errorMapper: ErrorUiMapper by lazy {
        ErrorUiMapper(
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

    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    private val errors = mutableListOf<DeliSheetViewCommand.ShowError>()

    private fun openSheet(): PromisedPaymentViewModel {
        val viewModel = PromisedPaymentViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            dispatchersProvider = dispatchers,
            coordinator = CoordinatorImpl<PromisedPaymentPath>(),
            promisedPaymentRepository = repository,
            promisedPaymentUiDataMapper = PromisedPaymentUiDataMapper(
                blockMapper, actionButtonMapper, BottomSheetHeaderUiDataMapper(), ToastNotificationUiMapper(IconUiMapper()),
            ),
            errorMapper = errorMapper,
            // Loading the sheet dispatches no action; the processor and its handlers take no part.
            commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            promisedPaymentStatePublisher = PromisedPaymentStateHolder(),
            toastActionStatePublisher = object : MainMapToastActionStatePublisher {
                override fun publish(toastActionState: MainMapToastActionState) = Unit
            },
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
        )
        return viewModel
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** Runs the main looper until the sheet shows buttons or an error was sent. */
    private fun PromisedPaymentViewModel.awaitSettled(errorsBefore: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (getButtonsUiData().isNotEmpty() || errors.size > errorsBefore) return
            Thread.sleep(25)
        }
        throw AssertionError("the promised payment sheet never settled")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `the sheet shows the offer and its activate button`() {
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","subtitle":"Up to 500 ₽","button":{"title":"Activate"}}"""))
        val viewModel = openSheet()

        viewModel.onInit()
        viewModel.awaitSettled(0)

        assertEquals("GET /api/v1/wallets/promised-payment", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(1, viewModel.getButtonsUiData().filterIsInstance<ActionButtonWidgetUiData>().size)
        assertTrue(viewModel.stateFlow.value.buttonsUiData.isNotEmpty())
    }

    @Test
    fun `a failed load shows an error whose retry loads the offer again`() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","button":{"title":"Activate"}}"""))
        val viewModel = openSheet()
        val collector = CoroutineScope(Dispatchers.Main).launch {
            viewModel.commandFlow.collect { command ->
                if (command is DeliSheetViewCommand.ShowError) errors += command
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onInit()
        viewModel.awaitSettled(0)
        assertEquals(1, errors.size)
        assertTrue(viewModel.getButtonsUiData().isEmpty())

        errors.single().onActionClick("retry")
        viewModel.awaitSettled(1)

        assertEquals(1, viewModel.getButtonsUiData().size)
        assertEquals(2, server.requestCount)
        collector.cancel()
    }

    /** Opened as the app opens it, the sheet shows the loaded offer's title and its button. */
    @Test
    fun `the opened sheet shows the offer`() {
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","subtitle":"Up to 500 ₽","button":{"title":"Activate"}}"""))
        // The header loads no picture for this offer; the loader the app sets at start only has to exist.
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
        AnimationLoaderConfig.setLoader(object : AnimationLoader {
            override fun loadUrl(target: View, url: String) = Unit
            override fun loadResource(target: View, rawRes: Int) = Unit
            override fun cancel() = Unit
        })
        val viewModel = openSheet()
        startKoin {
            androidContext(context)
            modules(module { factory { viewModel } })
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PromisedPaymentFragment.createFragment()).commitNow()
        viewModel.awaitSettled(0)

        val texts = host.window.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Pay later", "Activate")))
    }

    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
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
