package ru.belnolor.logout

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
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
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.logout.data.api.LogoutApi
import ru.belnolor.logout.data.interactor.LogoutInteractorImpl
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.logout.presentation.LogoutViewCommand
import ru.belnolor.logout.presentation.LogoutViewModel
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InternetConnection

/** Log out: the screen asks the server to end the session, then the app returns to its root. */
@RunWith(RobolectricTestRunner::class)
class LogoutViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogoutApi::class.java)

    private val coordinator = CoordinatorImpl<LogoutPath>()
    private val opened = mutableListOf<LogoutPath>()
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val viewModel = LogoutViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        logoutInteractor = LogoutInteractorImpl(api),
        errorMapper = errorMapper(),
        coordinator = coordinator,
        dispatchersProvider = DispatchersProviderImpl(),
    )

    @After
    fun tearDown() {
        routerScope.cancel()
        server.shutdown()
    }

    @Test
    fun `a failed log out offers a retry, and the retried log out returns to the app root`() {
        coordinator.subscribe(object : Router<LogoutPath> {
            override fun accept(path: LogoutPath) { opened += path }
        }).launchIn(routerScope)
        val commands = mutableListOf<LogoutViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"success":false}"""))
        server.enqueue(MockResponse().setBody("""{"success":true}"""))

        viewModel.onInit()
        idleUntil { commands.isNotEmpty() }

        assertTrue(opened.isEmpty())
        assertFalse(viewModel.viewState.value!!.loading)
        val error = commands.single() as LogoutViewCommand.ShowError
        error.onActionClick("cancel")
        assertEquals(1, server.requestCount)

        error.onActionClick("retry")
        idleUntil { opened.isNotEmpty() }

        assertEquals(listOf<LogoutPath>(LogoutPath.AppRoot), opened)
        assertEquals(2, server.requestCount)
        assertEquals("POST", server.takeRequest().method)
        assertEquals("/api/v1/logout", server.takeRequest().path)
        assertFalse(viewModel.viewState.value!!.loading)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app's error mapper, built from its real chain, online. */
    private fun errorMapper(): ErrorUiMapper {
        val resources = ResourceManagerImpl(context)
        val gson = Gson()
        val jsonReader = object : JsonReader {
            override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
            override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
            override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
            override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
        }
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
        val noProfile = object : GetProfileInteractor {
            override suspend fun fetchProfile() = error("not used")
            override fun isDenied() = false
            override fun observeProfile() = error("not used")
            override suspend fun getActualProfile(init: Boolean?) = error("not used")
            override fun getUserName() = ""
            override fun getUserData() = null
            override fun getCachedUserData() = null
            override fun getProfile() = null
        }
        return ErrorUiMapper(
            internetConnection = object : InternetConnection {
                override fun isConnected() = true
            },
            resourceManager = resources,
            modularErrorDialogMapper = ModularErrorDialogMapper(ToolbarUiDataMapper(), actionButtonMapper, blockMapper),
            toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
            internetErrorDialogFactory = InternetErrorDialogFactory(resources, styleProvider, noProfile),
            appInfoProvider = object : AppInfoProvider {
                override val versionCode = 1
                override val environment = Environment(baseUrl = "http://localhost/", chatUrl = "http://localhost/")
                override val isDebugBuild = false
                override val versionName = "1.0"
                override val applicationId = "ru.belnolor"
            },
        )
    }
}
