package ru.belnolor.faq

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.support.tap
import ru.belnolor.support.type
import ru.belnolor.support.waitFor
import ru.belnolor.util.android.utils.file_loader.FileLoader
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import java.time.Duration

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
        screen.tapSearchIcon()
        screen.type("fuel")
        screen.tap("Fuel card")
        screen.waitFor("Fuel card: how to pay")

        assertEquals(
            listOf("/api/v1/faq/categories?isB2b=false", "/api/v1/faq/articles/12"),
            job.paths(),
        )
    }

    /** Taps the toolbar's search button: the second clickable Compose node without text (the first is the back button). */
    private fun Activity.tapSearchIcon() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle, as tap does
        val nodes = window.decorView.all().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
        nodes.filter { SemanticsActions.OnClick in it.config && it.noText() && it.children.all { c -> c.noText() } }[1]
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    private fun SemanticsNode.noText() = SemanticsProperties.Text !in config

    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } }).orEmpty()
}
