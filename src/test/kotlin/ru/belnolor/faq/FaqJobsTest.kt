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
import ru.belnolor.support.tap
import ru.belnolor.support.tapIcon
import ru.belnolor.support.type
import ru.belnolor.support.waitFor
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig

/** The FAQ as the main screen's menu opens it (FaqFromMainStarter), on the app's own graph, against a FAQ service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FaqJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the FAQ lists the served categories, and a search finds an article that opens from the server`() {
        job.answer(
            "api/v1/faq/categories",
            """{"categories":[{"id":1,"position":0,"title":"Rent","articles":[{"id":11,"title":"How to end the rent"}]},
               {"id":2,"position":1,"title":"Payment","articles":[{"id":12,"title":"Fuel card"}]}]}""",
        )
        job.answer("api/v1/faq/articles/12", """{"article":{"id":12,"title":"Fuel card: how to pay","body":"<p>Pay with the card</p>"}}""")
        // the app's full start (past the safety check, which stops it here) hands the web views the file loader
        FileLoaderConfig.setLoader(job.get<FileLoader>())
        val screen = job.open<Activity>(job.started { job.get<FaqFromMainStarter>().openFaq(it) }).get()

        screen.waitFor("How to end the rent")
        screen.tapIcon(1) // the search button beside the back button
        screen.type("fuel")
        screen.tap("Fuel card")
        screen.waitFor("Fuel card: how to pay")

        assertEquals(
            listOf("/api/v1/faq/categories?isB2b=false", "/api/v1/faq/articles/12"),
            job.paths(),
        )
    }
}
