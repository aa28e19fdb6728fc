/*
 * Builds one RadarSetupInteractorImpl over a private preferences file and passes it for both of
 * the view model's interactor parameters. What acceptDuration stores can therefore be watched
 * through observeDuration on the same object. The first test reads the minutes onInit injects and
 * the seconds published on accept. The second checks the accept switch for a zero and a non-zero
 * value.
 */
package ru.belnolor.radar

import android.content.Context
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.radar.data.interactor.RadarSetupInteractorImpl
import ru.belnolor.radar.data.repo.RadarSetupRepoImpl
import ru.belnolor.radar.presentation.duration.RadarDurationViewCommand
import ru.belnolor.radar.presentation.duration.RadarDurationViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The radar's search duration screen: minutes on screen, seconds in the settings. */
@RunWith(RobolectricTestRunner::class)
class RadarDurationTest {

    private val setup = RadarSetupInteractorImpl(
        RadarSetupRepoImpl(RuntimeEnvironment.getApplication().getSharedPreferences("radar_test", Context.MODE_PRIVATE))
    )
    private val viewModel = RadarDurationViewModel(setup, setup, CoroutineRunner(DispatchersProviderImpl()))

    @Test
    fun `the stored duration is shown in minutes and the accepted one published in seconds`() = runBlocking {
        viewModel.onInit()
        assertEquals(RadarDurationViewCommand.InjectDuration(30), viewModel.getCommands().value)

        // Started undispatched, the collector is already subscribed when acceptDuration runs, so
        // first() receives the published value.
        val published = async(start = CoroutineStart.UNDISPATCHED) { setup.observeDuration().first() }
        viewModel.acceptDuration(45)

        // 45 minutes × 60 = 2700 seconds.
        assertEquals(2700L, published.await())
        assertEquals(RadarDurationViewCommand.Close, viewModel.getCommands().value)
    }

    @Test
    fun `a zero duration can not be accepted`() {
        viewModel.updateDuration(0)
        assertEquals(false, viewModel.getViewState().value?.acceptEnabled)

        viewModel.updateDuration(15)
        assertEquals(true, viewModel.getViewState().value?.acceptEnabled)
    }
}
