/*
 * Runs the fuel stations screen inside the whole app under AppJobRule, whose module block adds the
 * cars feature module and binds a UrlInterceptorProvider that points every request at the test
 * server. The test registers the stations body for "v1/fuel-stations" before opening the screen
 * through FuelStationFeatureRouter, because the screen asks for its stations while it starts. It
 * waits for the toolbar title, checks the requested paths, then reads the FuelsViewModel from the
 * activity's ViewModelStore and compares its state with the stations the JSON describes.
 */
package ru.belnolor.fuel_station

import androidx.activity.ComponentActivity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.core_network.provider.ApiUrlChanger
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.fuel_station.domain.entity.FuelIcon
import ru.belnolor.fuel_station.domain.entity.FuelStation
import ru.belnolor.fuel_station.navigation.FuelStationFeatureRouter
import ru.belnolor.fuel_station.presentation.fuels.FuelsViewModel
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData
import ru.belnolor.network.interceptors.UrlInterceptorProvider
import ru.belnolor.support.waitFor

/** Refuelling at a partner station, as the rent's card opens it (CarRentPath.FuelStation -> FuelStationFeatureRouter). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FuelStationJobsTest {

    // the cars screen, under the rent's card that opens this one, has its module loaded (the car marker);
    // the stations service has its own fixed address: the app's URL interceptor hook sends it to the test server
    @get:Rule val job = AppJobRule {
        // The four lambdas only satisfy the module factory: if anything asks the first one for the
        // cars screen, it throws "no cars screen" and the test fails loudly, and the other three
        // return 0.
        includes(CarsFeatureModule.createCarsFeatureModule({ error("no cars screen") }, { 0 }, { 0 }, { 0 }))
        factory<UrlInterceptorProvider> {
            // The test server's address is read from ApiUrlChanger each time the factory runs;
            // toHttpUrl throws on a malformed URL, so a bad address fails here rather than at
            // request time.
            val server = get<ApiUrlChanger>().apiUrl.toHttpUrl()
            object : UrlInterceptorProvider {
                override fun getUrlInterceptor() = Interceptor { chain ->
                    val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
        }
    }

    @Test
    fun `the fuel stations map loads the served partner stations`() {
        // The single Partner item has a null icon color and its own subtitle icon, and both have
        // to decode to match the FuelStation built below.
        job.answer(
            "v1/fuel-stations",
            """{"success":true,"payload":{"type":"FuelStationList","data":{"items":[
                {"type":"Partner","id":"st-1","location":{"lat":55.7,"lon":37.6},
                 "icon":{"url":"https://img.example/1.png","previewUrl":"https://img.example/1s.png","color":null},
                 "title":"Station One","subtitle":{"text":"AI-95 with refuel card","icon":{"url":"https://img.example/2.png","previewUrl":"https://img.example/2s.png","color":null}}}
            ]}}}""",
        )
        // The router call runs inside job.started, and job.open turns what that call started into
        // the running activity.
        val screen = job.open<ComponentActivity>(job.started { job.get<FuelStationFeatureRouter>().openFuelStation() }).get()
        // Waiting for the title gives the screen time to request the stations and apply them
        // before anything is asserted.
        screen.waitFor(screen.getString(R.string.fuels_toolbar_title))

        // Exactly one request was made, so a second load would show up here as an extra path.
        assertEquals(listOf("/v1/fuel-stations"), job.paths())
        // Every key in the store is scanned; single() throws unless there is exactly one
        // FuelsViewModel.
        val model = screen.viewModelStore.let { store -> store.keys().map { store[it] }.filterIsInstance<FuelsViewModel>().single() }
        // the screen holds the stations the server sent, decoded, and has put its loader away
        val state = model.uiState.value as FuelsLayoutUiData.Data
        // The cast above throws if the state is not Data, and the loader flag must be off once the
        // answer has been applied.
        assertEquals(false, state.isShowLoader)
        assertEquals(
            listOf(FuelStation.Partner("st-1", LatLon(55.7, 37.6), icon("1"), "Station One", FuelStation.Partner.Subtitle("AI-95 with refuel card", icon("2")))),
            state.stations,
        )
    }

    private fun icon(name: String) = FuelIcon(Url("https://img.example/$name.png"), Url("https://img.example/${name}s.png"), null)
}
