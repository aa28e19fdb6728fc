/*
 * Opens the packages screen through the app's own starter under DeliApp, with the packages path
 * answered by two packages. It checks that both package names reach the screen and that the
 * packages endpoint was the only path requested.
 */
package ru.belnolor.packages

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter
import ru.belnolor.support.waitFor

/** The minute packages as the side menu opens them (StartersModule), against a packages server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PackagesJobsTest {

    @get:Rule val job = AppJobRule()

    /**
     * Builds one package in the server's JSON shape. Only the id, name and trip minutes vary; the
     * waiting minutes, duration and the three costs are the same for every package.
     */
    private fun packageJson(id: String, name: String, trip: Int) = """
        {"id": "$id", "name": "$name", "description": "", "tripMinutes": $trip, "waitingMinutes": 20,
         "daysDuration": 30, "totalCost": {"value": 990.0, "unit": "RUB"},
         "tripMinuteCost": {"value": 12.5, "unit": "RUB"}, "waitingMinuteCost": {"value": 3.0, "unit": "RUB"}}
    """.trimIndent()

    @Test
    fun `the packages screen lists the packages the server offers`() {
        job.answer("api/v1/packages", """{"success": true, "items": [${packageJson("pk1", "Weekend 90", 90)}, ${packageJson("pk2", "City 300", 300)}]}""")

        val screen = job.open<Activity>(job.started { job.get<PackagesFromMainStarter>().start(it) }).get()

        screen.waitFor("Weekend 90")
        screen.waitFor("City 300")
        assertEquals(listOf("/api/v1/packages"), job.paths())
    }
}
