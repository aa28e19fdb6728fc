package ru.belnolor.car

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.interactor.RentPublisher

/** One car's jobs as the cars screen builds them (BuildersModule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CarJobsTest {

    @get:Rule val job = AppJobRule()

    private fun rent(state: RentState) = Rent(
        id = "rent-7", car = null, state = state, refuel = null, destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
    )

    private fun header(title: String) = RentHeader(title = title, subTitle = "Kia Rio", timer = null, topData = null)

    @Test
    fun `the booking card shows the booked rent and its buttons`() {
        job.get<RentPublisher>().publish(
            rent(
                RentState.Book(
                    header = header("Booked"), carParams = null, blocks = emptyList(),
                    buttons = listOf(ActionButtonUiBlock(id = "cancel", title = "Cancel", action = UiBlockAction.Ok(actionId = "carReserveCancel"))),
                ),
            ),
        )
        val shown = shownTexts(job.show(job.get<CarBookFromCarsBuilder>().build()).window.decorView)

        assertTrue(shown.toString(), "Booked" in shown && "Cancel" in shown)
    }
}
