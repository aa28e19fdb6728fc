/*
 * Builds ChallengeShakerActionProcessor with a CarsMapActionsPublisher that only records actions,
 * plain Gson and the real common action processor. click sends a "selectCar" Ok action with the
 * given params, and its close callback records "closed". The single events list therefore shows
 * both what was published and in which order relative to closing.
 */
package ru.belnolor.challenge_shaker

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData

/** The shake challenge's buttons (ChallengeShakerFeatureApiModule's action processor). */
@RunWith(RobolectricTestRunner::class)
class ChallengeShakerActionProcessorTest {

    /**
     * Holds CarsMapAction values and the "closed" marker together so their order can be asserted.
     */
    private val events = mutableListOf<Any>()
    private val processor = ChallengeShakerActionProcessor(
        object : CarsMapActionsPublisher {
            override fun publishAction(action: CarsMapAction) {
                events += action
            }
        },
        Gson(),
        RealScreenMappers(RuntimeEnvironment.getApplication()).commonActionProcessor(ToastManagerImpl()),
    )

    private fun click(params: String) = processor.onClick(
        ClickData(payload = UiBlockAction.Ok(actionId = "selectCar", params = params)),
    ) { events += "closed" }

    @Test
    fun `a prize's select-car button shows that car on the map and closes, and broken params only close`() {
        // With valid params the car is published as ShowCarInfo before the sheet is closed.
        click("""{"carId":"car-42"}""")
        assertEquals(listOf(CarsMapAction.ShowCarInfo("car-42"), "closed"), events)

        events.clear()
        // With params that are not valid JSON nothing is published, the close callback still runs,
        // and no exception reaches the test.
        click("{not json")
        assertEquals(listOf("closed"), events)
    }
}
