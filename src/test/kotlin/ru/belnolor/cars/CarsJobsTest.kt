/*
 * Runs the cars map screen under Robolectric through AppJobRule, which here scripts server answers
 * by path, records requests, hands out app objects and shows fragments in a host activity. Most
 * tests follow one order: script answers, toggles and device location first, then replay the
 * splash's menu load with startAsSplash, then rebuild chosen singletons against the rule's server,
 * and only then build the screen with CarsFragmentFromMainBuilder and show it. The checks read the
 * recorded request paths and bodies, the screen's child fragments, on-screen texts, or the map
 * SDK's camera and markers reached through mapViews. Two tests drive the screen's view model
 * directly through mapOf, and one builds the marker mapper by hand with a recording image loader.
 */
package ru.belnolor.cars

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.fragment.app.Fragment
import ru.belnolor.cars.presentation.CarsViewModel
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.support.tap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.deli_location_provider.UserLocationInteractor
import android.view.View
import android.view.ViewGroup
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import android.Manifest
import android.location.Location
import android.location.LocationManager
import ru.alneria.sdk.map.MapView
import ru.alneria.sdk.map.Marker
import ru.alneria.sdk.map.ScreenPoint
import org.json.JSONObject
import ru.belnolor.deli_dgis.data.DGisMapObjectData
import ru.belnolor.settings.domain.repo.ProfileRepo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import ru.belnolor.util.domain.DispatchersProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.menu.data.state_holder.MenuStateHolder
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher
import ru.belnolor.rent.domain.RentInteractorImpl
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.settings.rebuildOnServer
import ru.belnolor.settings.domain.repo.RegionsRepo
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.support.waitFor
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.wallet.data.repo.WalletBalanceRepo
import ru.belnolor.wallet.domain.WalletBalanceInteractor
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import android.graphics.Bitmap
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.cars.presentation.builder.CarModelMarkerMultipleIconsBuilder
import ru.belnolor.cars.presentation.builder.CarPinLabelIconBuilder
import ru.belnolor.cars.presentation.builder.CarTitleLabelIconBuilder
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.cars.presentation.mapper.model_markers.CarMapModelMarkerMultipleIconMapper
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.data.LatLon

/**
 * The map of cars, built as the main screen builds it (CarsFragmentFromMainBuilder), over the map
 * SDK's stand-in (no renderer: the map keeps its camera and objects, and draws nothing).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class CarsJobsTest {

    /**
     * The annotation targets the getter so JUnit 4 can apply the rule; JUnit creates a fresh test
     * class instance per test, so each test gets its own rule, answers and request log.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the map opened from the main screen loads its zone layers from the server`() {
        // No answers are scripted here, so the zone layer requests are expected from opening the
        // screen alone, whatever the server replies.
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        val host = job.show(screen)
        // the map's layers come from the server
        assertTrue(host.supportFragmentManager.fragments.contains(screen))
        // The message is the full list of requested paths, so a failure shows what was asked
        // instead; containsAll ignores order and any extra paths.
        assertTrue(job.paths().toString(), job.paths().containsAll(listOf("/api/v2/geojson/paidZones", "/api/v2/geojson/parking")))
    }

    @Test
    fun `a car tapped on the map opens that car's card`() {
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        job.show(screen)

        // the map's report of a tap on a car's marker, handed to the screen as the map widget hands it
        mapOf(screen).sendIntent(MapIntent.View.HandleMapObjectClick(ClickableMapObject.Marker.Car("car-7")))
        // Lets the intent's work run before the child fragments are read, so the card has a chance
        // to be attached.
        job.idle()

        // Matched by simple class name; firstOrNull yields null when no card opened, and the next
        // assertion then prints the fragments that are there.
        val card = screen.childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "CarInfoFragment" }
        assertTrue(screen.childFragmentManager.fragments.toString(), card != null)
        // Every argument value is turned into text, so the check passes whichever key or wrapper
        // carries the id, as long as one value contains "car-7".
        val params = card!!.requireArguments().let { args -> args.keySet().map { args.get(it).toString() } }
        assertTrue(params.toString(), params.any { "car-7" in it })
    }

    @Test
    fun `the filters button over the map opens the filters`() {
        // the filters are offered once the map knows there is no rent
        job.answer("api/v3/car-rent-info", """{"success":true}""")
        // Rebuilt after the answer is scripted so the rent interactor reads this answer from the
        // job's server.
        job.rebuildOnServer(RentInteractorImpl::class)
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        val host = job.show(screen)

        // The button is found by its visible text, so changing that label breaks this test.
        host.tap("Filters")
        job.idle()

        val opened = screen.childFragmentManager.fragments.map { it.javaClass.simpleName }
        // Matched by simple class name, as with the car card.
        assertTrue(opened.toString(), "DeliSearchHostFragment" in opened)
    }

    @Test
    fun `the map asks the cars of the visible area once its camera settles, and the served cars are markers on it`() {
        // A menu without bar items, so the tab bar adds no items of its own over the map.
        job.answer("api/v1/menu", MENU_WITHOUT_BAR)
        job.answer("api/v3/car-rent-info", """{"success":true}""")
        job.answer("api/v1/regions", """{"success":true,"regions":[$MOSCOW]}""")
        // The region object is the same one the regions answer carries.
        job.answer("api/v3/profile", """{"success":true,"profile":{"user_id":"42","status":4},"region":$MOSCOW}""")
        // Images are served from the job's own server, so the marker bitmaps load without any
        // outside host.
        val image = { name: String -> job.server.url("/images/$name.png") }
        // Style id "5" matches both cars' styleId 5, and the three URLs point at the job's server.
        job.answer("api/v1/cars/styles", """{"success":true,"styles":[{"id":"5","pin":"${image("pin")}","top":"${image("top")}","side":"${image("side")}"}]}""")
        // Class "2" is enabled, and model "3" below has class_id "2"; both cars therefore pass the
        // filter.
        job.answer("api/v2/filter", """{"success":true,"data":{"classes":[{"id":"2","name":"Comfort","enabled":true}]}}""")
        job.answer("api/v4/cars/models", """{"success":true,"models":[{"id":"3","name":"Rio","name_full":"Kia Rio","class_id":"2"}]}""")
        // No options, so neither car's marker asks for option icons.
        job.answer("api/v1/options", """{"success":true,"options":[]}""")
        // Two cars with model 3 and style 5; the marker check below waits for exactly two markers.
        job.answer("api/v6/cars", """{"success":true,"cars":[
            {"id":7,"lat":55.751,"lon":37.611,"number":"a007aa","modelId":3,"styleId":5},
            {"id":8,"lat":55.753,"lon":37.616,"number":"a008aa","modelId":3,"styleId":5}]}""")
        // the user allowed the location, and the device knows where it is
        val app = RuntimeEnvironment.getApplication()
        // Grants the fine location permission to the app through Robolectric's shadow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix at 55.752, 37.613 lies between the two served cars, so the camera that follows
        // the user has both cars in view; its time is set to now.
        shadowOf(locations).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.752; longitude = 37.613; accuracy = 10f; time = System.currentTimeMillis() },
        )
        // the markers' images load with a blocking call, which refuses the main thread: the default dispatcher works off it, as the app's does
        loadKoinModules(module {
            // A single definition, so every consumer of DispatchersProvider in the app receives
            // this same object.
            single<DispatchersProvider> {
                object : DispatchersProvider {
                    override val default: CoroutineDispatcher = Dispatchers.Default
                    override val io: CoroutineDispatcher = Dispatchers.Main
                    override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Main
                }
            }
        })
        // Must run before the screen is built, so the menu is already published when the screen
        // reads it.
        startAsSplash()
        // the app's start built these on its own address and dispatchers: again, on the job's server and main looper
        job.rebuildOnServer(RentInteractorImpl::class, UserLocationInteractor::class, ProfileRepo::class)
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        job.show(screen)

        // the map the SDK's view handed the screen once ready, and the car markers the screen added to it
        var map: ru.alneria.sdk.map.Map? = null
        // single() fails if the view tree has no MapView or more than one; the callback stores the
        // ready map for the marker and camera checks.
        screen.requireView().mapViews().single().getMapAsync { map = it }
        // Read afresh on each call; it collects markers from every object manager and keeps only
        // those whose user data is a DGisMapObjectData.Marker from source "deli-cars", which
        // leaves out any other markers. Before the map is ready, map is null and orEmpty gives an
        // empty list.
        fun carMarkers() = map?.objectManagers.orEmpty().flatMap { it.objects }.filterIsInstance<Marker>()
            .filter { (it.userData as? DGisMapObjectData.Marker)?.sourceId == "deli-cars" }
        // waitUntil reports whether the condition came true; the assertion below prints the
        // requested paths when it did not.
        val placed = job.waitUntil { carMarkers().size == 2 }
        assertTrue(job.paths().toString(), placed)

        // the served cars stand where the server put them
        assertEquals(
            setOf(55.751 to 37.611, 55.753 to 37.616),
            carMarkers().map { it.position.latitude.value to it.position.longitude.value }.toSet(),
        )
        // and were asked for the area the settled camera shows: the map's view from corner to corner
        val camera = map!!.camera
        // Screen (0, 0) is the view's top-left corner and (width, height) its bottom-right; each
        // is projected to map coordinates.
        val shown = listOf(ScreenPoint(0f, 0f), ScreenPoint(camera.size.width.toFloat(), camera.size.height.toFloat()))
            .map { camera.projection.screenToMap(it)!! }
        // The last cars request is used, because only that one was sent for the settled camera.
        val bounds = JSONObject(job.requests.last { it.path == "/api/v6/cars" }.body.readUtf8()).getJSONObject("filtering").getJSONObject("bounds")
        val asked = listOf(bounds.getJSONObject("left").getJSONObject("upper"), bounds.getJSONObject("right").getJSONObject("bottom"))
        // zip pairs the top-left corner with left.upper and the bottom-right with right.bottom;
        // each latitude and longitude must match within 1e-5 degrees.
        shown.zip(asked).forEach { (corner, sent) ->
            assertEquals(corner.latitude.value, sent.getDouble("lat"), 1e-5)
            assertEquals(corner.longitude.value, sent.getDouble("lon"), 1e-5)
        }
    }

    @Test
    fun `the map opened at the user's last known location comes to rest there, and asks the rent no more`() {
        job.answer("api/v1/menu", MENU_WITHOUT_BAR)
        job.answer("api/v3/car-rent-info", """{"success":true}""")
        job.answer("api/v1/regions", """{"success":true,"regions":[$MOSCOW]}""")
        job.answer("api/v3/profile", """{"success":true,"region":$MOSCOW,"profile":{"user_id":"42","status":4}}""")
        // the user allowed the location, and the device knows where it is
        val app = RuntimeEnvironment.getApplication()
        // Same location setup as the markers test, with the fix at 55.75, 37.61.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.75; longitude = 37.61; accuracy = 12f; time = System.currentTimeMillis()
        })
        startAsSplash()
        // RegionsRepo is rebuilt as well as the three rebuilt in the markers test.
        job.rebuildOnServer(RentInteractorImpl::class, UserLocationInteractor::class, ProfileRepo::class, RegionsRepo::class)
        job.show(job.get<CarsFragmentFromMainBuilder>().build())

        // the map, ready, flies to the user and its resting camera reaches the screen
        fun settled() = job.get<CarsMapCameraObserver>().get()
        // settle returns on its own after ten seconds, so a camera that never reaches zoom 16 is
        // caught by the assertions below, not here.
        settle { settled()?.zoom == 16f }
        // and there it rests: no further moves, each of which would ask the rent again
        fun rents() = job.paths().count { "/api/v3/car-rent-info" in it }
        val rents = rents()
        // Passes only when waitUntil ends without any new rent request beyond the count taken just
        // before it.
        assertFalse(job.paths().toString(), job.waitUntil { rents() > rents })
        // Position is checked within 0.01 degrees; the zoom below must equal 16 exactly.
        assertEquals(55.75, settled()!!.position.lat, 0.01)
        assertEquals(37.61, settled()!!.position.lon, 0.01)
        assertEquals(16f, settled()!!.zoom)
    }

    @Test
    fun `the tab bar over the map shows the bar items of the menu the app's start loaded`() {
        // The two bar titles are the texts the test then waits for.
        job.answer("api/v1/menu", """{"success":true,"items":[],"barItems":[{"id":"rides","title":"My rides","iconUrl":"/r.png"},{"id":"help","title":"Help desk","iconUrl":"/h.png"}]}""")
        // Loads the scripted menu before the screen is built, as the splash would.
        startAsSplash()

        val host = job.show(job.get<CarsFragmentFromMainBuilder>().build())

        host.waitFor("My rides")
        host.waitFor("Help desk")
    }

    @Test
    fun `the bonus toggle over the map shows the bonus balance the side menu loaded`() {
        job.answer("api/v1/menu", MENU_WITHOUT_BAR)
        // The bonus wallet's amount "120" is the text expected on the toggle.
        job.answer("/api/v1/wallets", """{"success":true,"wallets":[{"type":"bonus","amount":"120","settings":{"enableBonusUsage":true}}]}""")
        // the app's config turns the map's bonus switcher on, as the server's toggles do
        job.get<FeatureToggleWriter>().write(Feature.MapBonusSwitcher, true)
        startAsSplash()
        // Rebuilt after startAsSplash, like the other singletons, so the balance is fetched from
        // the job's server.
        job.rebuildOnServer(WalletBalanceInteractor::class, WalletBalanceRepo::class)
        // Blocks until the balance is refreshed, so it is in place before the screen is shown.
        runBlocking { job.get<WalletBalanceRefresher>().refreshBalance() }   // as the side menu does

        val host = job.show(job.get<CarsFragmentFromMainBuilder>().build())

        host.waitFor("Pay with bonuses")
        host.waitFor("120")
    }

    @Test
    fun `a rent that allows other cars shows the free cars action over the map, and its tap turns the mode on, awaiting the cars`() {
        job.answer("api/v1/menu", MENU_WITHOUT_BAR)
        // A booking rent, id r1, with isShowingOtherCarsAllowed true, which is what offers the
        // free cars action.
        job.answer("api/v3/car-rent-info", """{"success":true,"rentId":"r1","isShowingOtherCarsAllowed":true,"rentInfo":{"type":"booking","header":{"title":"Booked"}}}""")
        startAsSplash()
        // the app's start built the rent's polling on its own address: again, on the job's server
        job.rebuildOnServer(RentInteractorImpl::class)

        val host = job.show(job.get<CarsFragmentFromMainBuilder>().build())

        host.waitFor("Show free cars")
        // Confirms the rent was requested from the job's server, which the action depends on.
        assertTrue(job.paths().toString(), "/api/v3/car-rent-info" in job.paths())
        host.tap("Show free cars")
        // The mode is read right after the tap with no further wait, so it must already be
        // AwaitingOn.
        assertEquals(FreeCarsMode.AwaitingOn, job.get<FreeCarsModeObserver>().get())
    }

    @Test
    fun `a feedback form that failed to load once still opens for the next cancelled reservation`() {
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        job.show(screen)
        // Triggers published here reach the screen shown above.
        val triggers = job.get<RentFeedbackTriggerPublisher>()

        // the server cannot give the first form
        triggers.publishTrigger(RentFeedbackTrigger("r1"))
        // Lets the first form's load fail before the answer is scripted, so that load cannot pick
        // up the answer meant for the second.
        job.idle()
        // Scripted only now, so the form for r2 loads while the one for r1 did not.
        job.answer("api/v1/feedback/reserve-canceled", """{"dialog":{"title":"Why did you cancel?","okButtonText":"Send"}}""")
        // A second trigger with a different rent id; the form must still open after the earlier
        // failure.
        triggers.publishTrigger(RentFeedbackTrigger("r2"))

        // Matched by simple class name; re-read on each poll.
        fun opened() = screen.childFragmentManager.fragments.any { it.javaClass.simpleName == "RentFeedbackFragment" }
        assertTrue(job.paths().toString(), job.waitUntil { opened() })
    }

    @Test
    fun `a car with more option icons than the config allows shows those of the highest priority on its marker`() {
        // One icon slot for two options, so the mapper has to pick one of them.
        job.get<AppValuesStorage>().maxMapOptionIcons = 1
        // Records the data of each bitmap request made through the loader below.
        val asked = mutableListOf<Any>()
        // Delegates everything else to the app's ImageLoader; getBitmap returns a blank bitmap of
        // the requested size and records what it was asked for.
        val images = object : ImageLoader by job.get<ImageLoader>() {
            override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { asked += data }
        }
        // the images load off the main thread, as the app's default dispatcher does (the blocking call below holds it)
        val dispatchers = ru.belnolor.util.domain.DispatchersProviderImpl()
        // Built by hand so the title and pin builders use the recording loader; the other
        // dependencies come from the job.
        val mapper = CarMapModelMarkerMultipleIconMapper(
            job.get(), CarModelMarkerMultipleIconsBuilder(job.get()), CarTitleLabelIconBuilder(images, dispatchers),
            CarPinLabelIconBuilder(job.get(), images, dispatchers), job.get(), CarsZIndexStore(),
        )
        fun option(id: String, priority: Int) = CarOption(id, id, "", "https://h/$id.png", priority, "", AnalyticsData(), null)
        // Two options with priorities 1 and 5.
        val car = Car(
            id = "7", location = ru.belnolor.common.domain.entity.Location(LatLon(55.75, 37.61), "", 0f), style = CarStyle(),
            model = CarModel(), options = mapOf("child-seat" to option("child-seat", 1), "electric" to option("electric", 5)),
            source = CarSource.Rent,
        )

        // Runs the suspending mapping to completion on the test thread.
        runBlocking { mapper.toModelMarker(car, null) }

        // Only the electric icon (priority 5) is requested and the child seat's (priority 1) never
        // is, so with one slot the higher number wins; the list holds exactly one URL.
        assertEquals(listOf<Any>("https://h/electric.png"), asked)
    }

    @Test
    fun `the location button with the device's location off shows the location alert, not a log out prompt`() {
        val app = RuntimeEnvironment.getApplication()
        // Permission is granted, so the alert can only come from both providers being off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        val host = job.show(screen)

        // Sends the location button's click to the view model the way the map widget would.
        mapOf(screen).sendIntent(MapIntent.View.HandleLocationClick(LocationActionState.Location))

        // Waits for the alert's text.
        host.waitFor("Location access is off")
    }

    /** Lets the screen work (server answers, frames, delays) until [done], for up to ten seconds of the machine's time. */
    private fun settle(done: () -> Boolean) {
        // The deadline uses the machine's clock, not the looper's.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each pass advances the main looper by 100 ms, so posted work and delays come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Gives background threads, such as the server and Dispatchers.Default, real time to
            // make progress between passes.
            Thread.sleep(20)
        }
    }

    /** What the app's start (the splash) leaves for the map: the menu, loaded from the server. */
    private fun startAsSplash() {
        // Rebuilt first so the menu is loaded from the job's server, then published so the map
        // reads it.
        job.rebuildOnServer(MenuStateHolder::class)
        runBlocking { job.get<MenuStatePublisher>().publishState() }
    }

    /** The screen's own view model, as the map widget's listeners reach it. */
    private fun mapOf(screen: Fragment): CarsViewModel =
        (screen.javaClass.getDeclaredField("carsViewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value as CarsViewModel

    /** The map SDK's views in this view's tree. */
    private fun View.mapViews(): List<MapView> = listOfNotNull(this as? MapView) +
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).mapViews() } }.orEmpty()

    private companion object {
        // No drawer items and no bar items.
        const val MENU_WITHOUT_BAR = """{"success":true,"items":[],"barItems":[]}"""
        // Spliced into the regions and profile answers; its center is 55.75, 37.61.
        const val MOSCOW = """{"id":"1","code":"msk","title":"Moscow","lat":55.75,"lon":37.61,"timezone":"+03:00"}"""
    }
}
