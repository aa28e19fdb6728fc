package ru.belnolor.gas_stations

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.rent.domain.interactor.RentPublisher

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
        job.answer(
            "/api/v1/gas-stations",
            """{"items":[{"id":"s1","name":"Station 1","address":"Tverskaya, 1","lat":55.7,"lon":37.6,"type":"e100"}]}""",
        )
        job.get<RentPublisher>().publish(
            Rent(
                id = "rent-1", car = null, state = RentState.Refuel.OnWay(GasStationId("s1"), isNearStation = true),
                refuel = RentRefuelInfo("7001 2233", true, true, false, "", ""), destinationZone = null,
                analyticsData = RentAnalyticsData("", "", "", ""), isShowingOtherCarsAllowed = false, paymentInfo = null,
            )
        )
        val host = job.show(job.get<GasStationsFromCarsBuilder>().build())

        assertTrue(job.paths().toString(), "/api/v1/gas-stations" in job.paths())
        // the card of the ride's station, with its refuel action
        val shown = texts(host.window.decorView)
        assertTrue(shown.toString(), host.getString(ru.belnolor.gas_stations.R.string.gas_station_refuel_button) in shown)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
