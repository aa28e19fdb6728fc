package ru.belnolor.input_field

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.input_field.di.InputFieldFeatureApiModule
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.ui.legacy.InputFieldActivity
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.ResourceManager

/** The input-field screen: typed text goes back to the caller under its id, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class InputFieldActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startKoin {
            androidContext(app)
            modules(
                InputFieldFeatureApiModule.createModule(),
                module {
                    single<Configurator> { ConfiguratorImpl(emptyList()) }
                    single<ResourceManager> { ResourceManagerImpl(app) }
                    single { ActivityManager(app) }
                    single { SystemBarsChanger() }
                    factory { CoroutineRunner(DispatchersProviderImpl()) }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun typedTextReachesTheCallerAndTheScreenCloses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivity(
            InputFieldActivity.createIntent(host, InputFieldStartParams("plate", "Car number", "", "A123BC")),
        )
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(InputFieldActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val input = screen.findViewById<EditText>(R.id.f)
        val button = screen.findViewById<Button>(R.id.b)
        assertFalse(button.isEnabled)
        input.setText("X777XX")
        assertTrue(button.isEnabled)

        val observer: InputFieldResultObserver = org.koin.core.context.GlobalContext.get().get()
        val published = mutableListOf<InputFieldResult>()
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { observer.observe().collect { published += it } }
        // A tap counts once the click throttle's window since the (device) clock's start has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()

        assertEquals(listOf(InputFieldResult("plate", "X777XX")), published)
        assertTrue(screen.isFinishing)
    }
}
