package ru.belnolor.gas_stations

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.support.shownTexts

/** Refuelling at a gas station, built as the cars screen builds it (GasStationsFromCarsBuilder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class GasStationJobsTest {

    // the cars screen, which opens this one, has its module loaded (the route and car marker holders)
    @get:Rule val job = AppJobRule {
        includes(CarsFeatureModule.createCarsFeatureModule({ error("no cars screen") }, { 0 }, { 0 }, { 0 }))
    }

    @Test
    fun `on the way to refuel, the gas station card loads the stations and offers the refuel`() {
        val host = showRefuelCard(job)

        assertTrue(job.paths().toString(), "/api/v1/gas-stations" in job.paths())
        // the card of the ride's station, with its refuel action
        val shown = host.shownTexts()
        assertTrue(shown.toString(), host.getString(ru.belnolor.gas_stations.R.string.gas_station_refuel_button) in shown)
    }

    companion object {
        /** On the way to refuel at the station s1 the server keeps, the card the cars screen builds for it. */
        fun showRefuelCard(job: AppJobRule): AppCompatActivity {
            job.answer(
                "/api/v1/gas-stations",
                """{"success":true,"items":[{"id":"s1","name":"Station 1","address":"Tverskaya, 1","lat":55.7,"lon":37.6,"type":"e100"}]}""",
            )
            job.get<RentPublisher>().publish(
                Rent(
                    id = "rent-1", car = null, state = RentState.Refuel.OnWay(GasStationId("s1"), isNearStation = true),
                    refuel = RentRefuelInfo("7001 2233", true, true, false, "", ""), destinationZone = null,
                    analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
                )
            )
            return job.show(job.get<GasStationsFromCarsBuilder>().build())
        }
    }
}
