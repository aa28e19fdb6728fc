package ru.belnolor.kyc

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.car.domain.dto.LivenessMetaDto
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
import ru.belnolor.kyc.di.LivenessFeatureApiModule
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter
import ru.belnolor.kyc.ui.KycFragment
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager

/**
 * The identity check as a screen opens it (KycFragment with its start params): with the camera
 * allowed the liveness SDK's screen opens; when the user leaves it, the outcome goes to the
 * verification service on this machine, whose refusal ends the check with the failure sheet.
 */
@RunWith(RobolectricTestRunner::class)
class KycFragmentTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val sent = CopyOnWriteArrayList<String>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "POST" && request.path == "/api/v1/liveness/session/7/action" -> {
                    val form = request.body.readUtf8().split("&").associate {
                        it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                    }
                    sent += form.getValue("result")
                    MockResponse().setBody("""{"success":true}""")
                }
                request.method == "GET" && request.path.orEmpty().startsWith("/api/v1/liveness/session/7") ->
                    MockResponse().setBody(
                        """{"status":"rejected","payload":{"title":"Not passed","body":"Face not seen","showSupportButton":true}}"""
                    )
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    private val activityManager = ActivityManager(app).apply { register() }

    @Before
    fun setUp() {
        val resources = ResourceManagerImpl(app)
        startKoin {
            androidContext(app)
            modules(
                LivenessFeatureApiModule.createModule(),
                module {
                    single {
                        Retrofit.Builder().baseUrl(server.url("/"))
                            .addConverterFactory(GsonConverterFactory.create()).build()
                    }
                    single { activityManager }
                    single<ResourceManager> { resources }
                    single { ActionButtonStyleProvider(app) }
                    single { errorUiMapper(resources) }
                    single<SupportFromKycStarter> {
                        object : SupportFromKycStarter {
                            override fun start(activity: FragmentActivity, params: SupportStartParams) = Unit
                        }
                    }
                    factory { CoroutineRunner(DispatchersProviderImpl()) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `leaving the face check sends its outcome and the service's refusal shows the failure sheet`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val states = CopyOnWriteArrayList<KycState>()
        GlobalContext.get().get<KycActionObserver>().states()
            .onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val params = KycStartParams(LivenessMetaDto(server.url("/").toString(), 7, "created", 0, "t"), false)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, KycFragment.createFragment(params)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The SDK's own screen is open; the user leaves it.
        val started = shadowOf(host).nextStartedActivity
        val check = Robolectric.buildActivity(
            ru.fendatia.cbr.presentation.screen.CBRAppActivity::class.java, started
        ).setup().get()
        check.findViewById<Button>(ru.fendatia.cbr.R.id.cbr_close).performClick()

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("error"), sent)
        assertEquals(KycState.Done, states.last())
        assertTrue(check.isFinishing)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun errorUiMapper(resources: ResourceManager): ErrorUiMapper {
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
}
