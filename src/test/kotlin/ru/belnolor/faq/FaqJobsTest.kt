package ru.belnolor.faq

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.support.waitFor

/** The FAQ as the main screen's menu opens it (FaqFromMainStarter), on the app's own graph, against a FAQ service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FaqJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the FAQ lists the served categories with their articles`() {
        job.answer(
            "api/v1/faq/categories",
            """{"categories":[{"id":1,"position":0,"title":"Rent","articles":[{"id":11,"title":"How to end the rent"}]},
               {"id":2,"position":1,"title":"Payment","articles":[{"id":12,"title":"Fuel card"}]}]}""",
        )
        val screen = job.open<Activity>(job.started { job.get<FaqFromMainStarter>().openFaq(it) }).get()

        screen.waitFor("How to end the rent")
        screen.waitFor("Fuel card")

        assertEquals(
            listOf("/api/v1/faq/categories?isB2b=false"),
            job.paths(),
        )
    }
}
