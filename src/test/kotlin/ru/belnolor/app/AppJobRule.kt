package ru.belnolor.app

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.platform.AndroidUiDispatcher
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.koin.core.annotation.KoinInternalApi
import retrofit2.Retrofit
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import ru.belnolor.util.android.domain.RoutableActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.ContinuationInterceptor

/**
 * A job as the program starts it, for tests run with `@Config(application = DeliApp::class)`:
 * DeliApp has started Koin with every module; this rule points the services' addresses at a
 * MockWebServer on this machine, runs the work on the main looper, starts the job through the
 * starter or builder the program registered, and opens what it started.
 */
class AppJobRule(private val overrides: Module.() -> Unit = {}) : ExternalResource() {

    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val answers = CopyOnWriteArrayList<Pair<String, () -> MockResponse>>()

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.path.orEmpty()
                return answers.lastOrNull { (part, _) -> part in path }?.second?.invoke()
                    ?: MockResponse().setResponseCode(404)
            }
        }
    }

    /** The server answers requests whose path holds [pathPart]; a later answer wins. */
    fun answer(pathPart: String, body: String, code: Int = 200) {
        answers += pathPart to { MockResponse().setResponseCode(code).setBody(body) }
    }

    /** The paths the server was asked for, in order. */
    fun paths(): List<String> = requests.map { it.path.orEmpty() }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    override fun before() {
        server.start()
        // the device is online (the app's connection check asks for the active network's capabilities)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        PaymentsFixtures.quietLoaders()
        PaymentsFixtures.resetClickThrottle()
        loadKoinModules(module {
            factory<ApiUrlChanger> {
                object : ApiUrlChanger {
                    override var apiUrl: String = server.url("/").toString()
                    override var bffUrl: String = server.url("/").toString()
                }
            }
            single<DispatchersProvider> {
                object : DispatchersProvider {
                    override val default: CoroutineDispatcher = Dispatchers.Main
                    override val io: CoroutineDispatcher = Dispatchers.Main
                    override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Main
                }
            }
            factory { CoroutineRunner(get()) }
            // the app start built the address provider and the default client over the real address: again, over this one
            single<ApiUrlProvider> { ApiUrlProviderImpl(get()) }
            NetworkDependencies.declareNetworkModule(this)
            overrides()
        })
        forgetComposeKoin()
        releaseComposeDispatcher()
        rebuildApisOnServer()
    }

    override fun after() {
        // DeliApp pointed the feature toggles at its Koin, which stops here: they read their defaults again
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
        forgetComposeKoin()
        releaseComposeDispatcher()
        stopKoin()
        server.shutdown()
    }

    /** Runs what is due on the main looper, letting the server's answers arrive. */
    fun idle(times: Int = 5) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the main looper work, up to ten seconds of the machine's time, until [done] holds; tells whether it does. */
    fun waitUntil(done: () -> Boolean): Boolean {
        // six seconds of the screen's time, as waitFor(text) gives
        val deadline = System.currentTimeMillis() + 10_000
        var step = 0
        while (!done() && System.currentTimeMillis() < deadline) {
            if (step++ < 60) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    /** A screen of the app that the job is started from. */
    fun host(): AppCompatActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /** A screen of the app that routes (as MainActivity does), for what opens only over one. */
    fun routableHost(): AppCompatActivity = Robolectric.buildActivity(RoutableHostActivity::class.java).setup().get()

    /** Calls [start] on a host screen and gives the intent it started. */
    fun started(start: (AppCompatActivity) -> Unit): Intent {
        val host = host()
        start(host)
        idle(1)
        return checkNotNull(shadowOf(host).nextStartedActivity) { "nothing was started" }
    }

    /** Opens the screen that [intent] names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> open(intent: Intent): ActivityController<A> {
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /** Shows a fragment that a builder made on a host screen, as a sheet when it is one. */
    fun show(fragment: Fragment): AppCompatActivity = host().also { host ->
        if (fragment is DialogFragment) fragment.show(host.supportFragmentManager, "job")
        else host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    /** A plain screen in the app's theme. */
    open class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(ru.belnolor.app.R.style.Theme_Deli)
            super.onCreate(savedInstanceState)
        }
    }

    class RoutableHostActivity : HostActivity(), RoutableActivity
}

/**
 * Koin's Compose locals keep the first Koin they were read under, and each test's DeliApp starts a
 * new one: composables that load modules (the rent cards' promo banner) would load them into an
 * earlier test's Koin. Forgets it, so the next composition reads the Koin running then.
 */
private fun forgetComposeKoin() = listOf("getLocalKoinApplication", "getLocalKoinScope").forEach { local ->
    val composition = Class.forName("org.koin.compose.KoinApplicationKt").getMethod(local).invoke(null)
    val holder = CompositionLocal::class.java.getMethod("getDefaultValueHolder\$runtime").invoke(composition)
    val wrapper = holder.javaClass.getDeclaredMethod("getCurrent").apply { isAccessible = true }.invoke(holder)
    wrapper.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(wrapper, null)
}

/**
 * Compose's main-thread dispatcher is a static of the sandbox, and Robolectric drops the main
 * looper's messages after each test: a test that ended with a dispatch or frame pending leaves it
 * marked as scheduled, and no effect or recomposition of a later screen runs. Clears that mark (what
 * waits there, the snapshot manager's loop among it, runs with the next dispatch).
 */
internal fun releaseComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)!!) {
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
    }
}

/**
 * DeliApp's start already built the network singletons on the configured API address; drops them
 * (Retrofit, its clients, the API url provider and the API services) so they are built again on
 * the job rule's server on this machine.
 */
@OptIn(KoinInternalApi::class)
private fun rebuildApisOnServer() = GlobalContext.get().instanceRegistry.instances.values
    .filter { factory ->
        val type = factory.beanDefinition.primaryType
        type == Retrofit::class || type == OkHttpClient::class || type == ApiUrlProvider::class || type.java.simpleName.endsWith("Api")
    }
    .forEach { it.dropAll() }
