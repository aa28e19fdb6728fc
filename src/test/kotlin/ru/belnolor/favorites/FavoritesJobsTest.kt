/*
 * Starts favourites screens in the whole app under Robolectric, taking each starter from the app's
 * objects through AppJobRule and checking which activity comes up and what it shows. The profile's
 * list is fed a stubbed server reply and must ask for it once. The map picker gets only start
 * params and no server data. Each test opens the screen inside job.started and waits for a visible
 * text before its assertions, so the screen has drawn.
 */
package ru.belnolor.favorites

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.favorites.navigation.FavoriteFlowType
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.navigation.starters.AddressSelectFromFavoritesStarter
import ru.belnolor.settings.navigation.starter.FavoritesFromProfileStarter
import ru.belnolor.support.waitFor
import ru.belnolor.util.data.LatLon

/**
 * The favourite addresses as the profile opens them (FavoritesStarterImpl), and the map picker of
 * one as the favourites open it (AddressSelectStarter).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FavoritesJobsTest {

    /**
     * Each test goes through this rule for the app's objects (get), stubbed server replies
     * (answer), the opened screen (open) and the request paths (paths).
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the favourites opened from the profile list the addresses the server keeps`() {
        // One HOME address without a label and one OTHER address labelled "Gym"; only the second
        // has a text the test can wait for.
        job.answer(
            "api/v4/profile/favorite-address",
            """{"success": true, "favoriteAddresses": [
                {"id": "1", "primary": "Tverskaya, 1", "secondary": "Moscow", "favoriteType": "HOME", "lat": 55.7, "lon": 37.6},
                {"id": "2", "primary": "Lenina, 5", "secondary": "Moscow", "favoriteType": "OTHER", "addressLabel": "Gym", "lat": 55.8, "lon": 37.5}]}""",
        )
        // The starter is called with the argument job.started gives, and job.open yields the
        // screen that the start brings up.
        val screen = job.open<Activity>(job.started {
            job.get<FavoritesFromProfileStarter>().start(it, FavoriteStartParams(FavoriteFlowType.Default, "settings"))
        }).get()

        // "Gym" appears only once the reply has been loaded and drawn.
        screen.waitFor("Gym")
        assertEquals("FavoritesHostActivity", screen.javaClass.simpleName)
        // Exactly one request to the favourites endpoint: opening the list loads it once.
        assertEquals(listOf("/api/v4/profile/favorite-address"), job.paths().filter { "favorite-address" in it })
    }

    @Test
    fun `the picker of a work address opens on the map with the work title`() {
        val screen = job.open<Activity>(job.started {
            // A WORK picker positioned at a given point; the search params belong to the search
            // the picker can open and are not checked here.
            job.get<AddressSelectFromFavoritesStarter>().start(
                it,
                FavoriteAddressSelectStartParams(
                    type = FavoriteType.WORK,
                    source = "settings",
                    initialMapPosition = AddressSelectStartParams.MapPosition.Location(LatLon(55.76, 37.61)),
                    innerSearchParams = AddressSearchStartParams(title = "Where is it?", inputHint = "Street and house"),
                ),
            )
        }).get()

        // The wait is on "Work", not on the search title "Where is it?".
        screen.waitFor("Work")
        assertEquals("FavoriteAddressSelectActivity", screen.javaClass.simpleName)
    }
}
