/*
 * Builds the address search fragment through the cars screen's builder from the app's graph, shows
 * it, then types and taps like a user while collecting what AddressSearchObserver publishes.
 * Canned answers are registered per suggestions query before the screen opens, since the screen
 * first sends a request with an empty query on its own. The recorded requests then show both
 * queries in order.
 */
package ru.belnolor.address

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.AddressSearchFromCarsFragmentBuilder
import ru.belnolor.support.tap
import ru.belnolor.support.type
import ru.belnolor.support.waitFor
import ru.belnolor.util.data.LatLon

/** The address search as the cars screen builds it (AddressSearchBuilder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class AddressJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `typed text lists the server's addresses and a picked house is the search's result`() {
        // The empty-query answer covers the request sent when the screen opens with no text.
        job.answer("api/v2/address/suggestions", """{"success": true, "items": []}""")
        job.answer(
            "api/v2/address/suggestions?query=Tver",
            """{"success": true, "items": [
                {"primary": "Tverskaya", "secondary": "Moscow", "final": false},
                {"primary": "Tverskaya, 1", "secondary": "Moscow", "final": true, "lat": 55.757, "lon": 37.615}]}""",
        )
        val results = mutableListOf<AddressSearchResult>()
        // Collection runs on the main dispatcher, so results published while the looper is idled
        // are caught; the scope is cancelled once the taps are done.
        val scope = CoroutineScope(Dispatchers.Main)
        job.get<AddressSearchObserver>().observeResults().onEach { results += it }.launchIn(scope)

        val fragment = job.get<AddressSearchFromCarsFragmentBuilder>()
            .createFragment(AddressSearchStartParams(title = "Where to?", inputHint = "Street or place"))
        val screen = job.show(fragment)
        screen.type("Tver")
        screen.tap("Tverskaya, 1")
        // Lets the pick's pending work finish and publish before the scope is cancelled.
        job.idle()
        scope.cancel()

        // The picked house's coordinates come straight from the suggestion, with null as the
        // second field.
        assertEquals(listOf<AddressSearchResult>(AddressSearchResult.Address(LatLon(55.757, 37.615), null)), results)
        // Only suggestion requests are kept, and their query parameters show one request per input
        // state: empty first, then the typed text.
        assertEquals(listOf("", "Tver"), job.requests.filter { "suggestions" in it.path.orEmpty() }.map { it.requestUrl?.queryParameter("query") })
    }
}
