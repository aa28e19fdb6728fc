package ru.belnolor.kyc

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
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
import ru.belnolor.app.di.CoordinatorModule
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.car.domain.dto.LivenessMetaDto
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.kyc.di.LivenessFeatureApiModule
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.kyc.domain.entity.KycState
import ru.belnolor.kyc.domain.interactor.KycActionObserver
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter
import ru.belnolor.kyc.ui.KycFragment
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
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
        // The failure sheet's action rows load icons through the loader the app sets at start.
        PaymentsFixtures.quietLoaders()
        val resources = ResourceManagerImpl(app)
        startKoin {
            androidContext(app)
            modules(
                CoordinatorModule.buildModule(),
                LivenessFeatureApiModule.createModule(),
                module {
                    single {
                        Retrofit.Builder().baseUrl(server.url("/"))
                            .addConverterFactory(GsonConverterFactory.create()).build()
                    }
                    single { activityManager }
                    single<ResourceManager> { resources }
                    single { ActionButtonStyleProvider(app) }
                    single { PaymentsFixtures.errorUiMapper(app) }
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

}
