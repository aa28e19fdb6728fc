/*
 * Opens the MaaS car card for one vehicle number through the same builder the map of cars uses.
 * The rule is given a JSON body for the car-info path, and the test then checks the single request
 * made and the texts the card shows.
 */
package ru.belnolor.maas

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.builder.MaasFromCarsFragmentBuilder
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.support.waitFor

/** The MaaS car card, built as the map of cars builds it for a MaaS link (MaasFromCarsFragmentBuilder). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class MaasJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the MaaS card asks for the car of the number and shows it with its booking action`() {
        job.answer(
            "api/v2/maas/car-info",
            """{"success":true,"carId":"car-7","tariffId":"t-1","title":"Your car","vehicleNumber":"A001AA","fuel":"80%",
                "description":"9 per minute","reserveButtonText":"Book it"}""",
        )
        val host = job.show(job.get<MaasFromCarsFragmentBuilder>().createFragment(MaasStartParams("A001AA")))

        job.idle(10)
        // The number from MaasStartParams travels as the vehicleNumber query, and the list holds
        // no other path.
        assertEquals(listOf("/api/v2/maas/car-info?vehicleNumber=A001AA"), job.paths())
        host.waitFor("Book it")
        host.waitFor("9 per minute")
    }
}
