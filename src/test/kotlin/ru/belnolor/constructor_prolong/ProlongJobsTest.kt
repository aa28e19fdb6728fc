package ru.belnolor.constructor_prolong

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.ride.builder.ProlongConfirmationFromCarRideBuilder
import ru.belnolor.car.navigation.ride.builder.ProlongConstructorFromCarRideBuilder
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.support.waitFor

/** Prolonging a rent as the ride screen opens its constructor and its confirmation (BuildersModule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class ProlongJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the prolong constructor shows the server's durations and their price`() {
        job.answer("api/v1/tariff/prolong/constructor", """{"success": true, "tariffId": "t-h1", "title": "Extend",
            "modules": [{"type": "tariffOptionGroup", "title": "Duration", "options": [[
              {"id": "h1", "isSelected": true, "title": "1 h", "subtitle": "300"},
              {"id": "h2", "isSelected": false, "title": "2 h", "subtitle": "550"}]]}],
            "total": {"title": "Total", "subtitle": "300 rub"},
            "confirmationData": {"offer": "h1"},
            "button": {"title": "Extend", "action": {"type": "ok", "actionId": "extend"}}}""")

        val screen = job.show(job.get<ProlongConstructorFromCarRideBuilder>().build(ProlongConstructorStartParams("Extend the rent")))

        screen.waitFor("2 h")
        screen.waitFor("300 rub")
        assertEquals(listOf("/api/v1/tariff/prolong/constructor"), job.paths())
    }

    @Test
    fun `the prolong confirmation shows the server's terms for the chosen tariff`() {
        job.answer("api/v1/tariff/prolong/confirmation", """{"success": true, "title": "Two more hours",
            "modules": [],
            "data": {"prolong": "p-3", "minutes": 120}}""")

        val params = ProlongConfirmationStartParams(tariffId = "t-2h", confirmation = """{"offer":"h2"}""")
        val screen = job.show(job.get<ProlongConfirmationFromCarRideBuilder>().build(params))

        screen.waitFor("Two more hours")
        val asked = JSONObject(job.requests.single().body.readUtf8())
        assertEquals("t-2h", asked.getString("tariffId"))
        assertEquals("h2", asked.getJSONObject("confirmationData").getString("offer"))
    }
}
