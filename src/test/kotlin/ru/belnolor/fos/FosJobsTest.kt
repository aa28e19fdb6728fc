/*
 * Opens the support chat through FosStarter on the app's own dependency graph (DeliApp with
 * AppJobRule), with the rule's local server answering the chat requests, and checks what the
 * screens show and what they send. Tests register canned answers by path with job.answer, open the
 * activity the starter launched, and then read, tap and scroll the Compose semantics tree
 * directly. settle lets looper work and server replies run until a condition holds or ten seconds
 * pass. The last test uses PickerHost, a bare activity holding the chat's picker, to check that a
 * picked file survives the activity being recreated.
 */
package ru.belnolor.fos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.fos.data.local.dao.PendingMessageDao
import ru.belnolor.fos.ui.chat.components.menu.PickerLauncher
import ru.belnolor.fos.ui.chat.components.menu.rememberPickerLauncher
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.support.type
import ru.belnolor.support.waitFor

/** The chat with support as the program's FosStarter opens it, on the app's own graph, against a chat service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FosJobsTest {

    /**
     * The rule supplies the server, the app's objects (get), the request log (requests, paths),
     * starting and opening screens, and idling.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the support chat opens on the open chats the server lists`() {
        job.answer(
            "v1/chats?status=Active",
            """{"chats":[{"id":"c1","status":"active","createdAt":"2024-03-05T11:30:00Z",
               "description":{"title":"Списание"},"previewMessage":{"text":"Чем помочь?"},"stats":{"unreadCount":2}}]}""",
        )
        // Opens the activity that the FosStarter call started; get returns the live activity.
        val screen = job.open<Activity>(job.started { job.get<FosStarter>().start(FosStartType.Empty) }).get()

        screen.waitFor("Чем помочь?")
        assertEquals("FosHostActivity", screen.javaClass.simpleName)
        // The recorded paths are the failure message, so a miss shows what was asked instead.
        assertTrue(job.paths().toString(), job.paths().any { "v1/chats?status=Active" in it })
    }

    @Test
    fun `a message that failed to send shows again when the chat is opened again, and its resend sends it`() {
        job.answer(
            "v1/chats/c1",
            """{"id":"c1","status":"active","createdAt":"2024-03-05T11:30:00Z","description":{"title":"Списание"},"inputFieldDisplayed":true,
               "members":[{"type":"Me","domainClientId":"me"},{"type":"Agent","domainClientId":"agent","name":"Анна"}]}""",
        )
        // no messages yet (and an empty diff, for the update loop)
        job.answer("v1/chats/c1/messages", """{"messages":[]}""")
        // The events endpoint answers 404.
        job.answer("v1/chats/c1/events", "{}", code = 404)
        // the connection is lost while the message is sent
        val online = AtomicBoolean(false)
        // The rule's dispatcher is kept so every other request still gets the registered answers.
        val answers = job.server.dispatcher
        job.server.dispatcher = object : Dispatcher() {
            // Only PUTs, the sends, are cut off at connection start while offline; everything else
            // goes to the saved dispatcher.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.method == "PUT" && !online.get()) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                else answers.dispatch(request)
        }

        val first = job.open<Activity>(job.started { job.get<FosStarter>().start(FosStartType.OpenChat("c1")) })
        first.get().waitFor("Списание")
        first.get().type("Где машина?")
        first.get().tapSend()
        // the message that did not go is kept for the chat
        settle { runBlocking { job.get<PendingMessageDao>().getByChatId("c1") }.isNotEmpty() }
        // The first screen is destroyed before going online, so the later send can only come from
        // the reopened screen.
        first.pause().stop().destroy()
        online.set(true)

        val again = job.open<Activity>(job.started { job.get<FosStarter>().start(FosStartType.OpenChat("c1")) }).get()
        again.waitFor("Где машина?")
        // The send error text from the app's resources shows with the message.
        again.waitFor(again.getString(R.string.chat_message_send_error))
        // its error mark sends it again
        val mark = again.composeNodes().first { "Error" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // The mark itself may not take clicks, so the walk goes up its parents to the nearest node
        // with OnClick and invokes it.
        generateSequence(mark) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        settle { job.requests.any { it.method == "PUT" && "/messages/" in it.path.orEmpty() } }

        // single requires exactly one matching PUT in the log; the send cut off earlier is not
        // among the recorded requests.
        val sent = job.requests.single { it.method == "PUT" && "/messages/" in it.path.orEmpty() }
        assertTrue(sent.path, "/v1/chats/c1/messages/" in sent.path.orEmpty())
        assertTrue(sent.body.readUtf8().contains("Где машина?"))
    }

    @Test
    fun `a chat whose first page is full loads its older messages when scrolled up to them`() {
        job.answer(
            "v1/chats/c1",
            """{"id":"c1","status":"active","createdAt":"2024-03-05T11:00:00Z","description":{"title":"Списание"},"inputFieldDisplayed":true,
               "members":[{"type":"Me","domainClientId":"me"},{"type":"Agent","domainClientId":"agent","name":"Анна"}]}""",
        )
        // Twenty agent messages, m10 to m29, one a minute from 11:10 to 11:29, all in the first
        // answer.
        val page = (10..29).joinToString(",") {
            """{"id":"m$it","createdAt":"2024-03-05T11:$it:00Z","authoredBy":{"domainClientId":"agent"},"payload":{"type":"SimpleText","text":"Ответ $it"}}"""
        }
        job.answer("v1/chats/c1/messages", """{"messages":[$page]}""")
        // An empty diff keeps the update loop from failing while the list is scrolled.
        job.answer("v1/chats/c1/messages/diffs", "{}")
        job.answer("v1/chats/c1/events", "{}", code = 404)

        val screen = job.open<Activity>(job.started { job.get<FosStarter>().start(FosStartType.OpenChat("c1")) }).get()
        // "Ответ" starts every message's text, so this waits until any of them is shown.
        screen.waitFor("Ответ")
        // the oldest of the twenty, at the top of the list
        val list = screen.composeNodes().first { SemanticsActions.ScrollToIndex in it.config }
        // Index 19 is the last of the twenty items, where the test places the oldest message.
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(19)

        // The older-page request is a POST to the messages path whose body asks for loadDirection
        // Older; the body is cloned so reading it here doesn't use up the recorded buffer.
        val olderAsked = { job.requests.any { it.path.orEmpty().endsWith("/v1/chats/c1/messages") && "\"loadDirection\":\"Older\"" in it.body.clone().readUtf8() } }
        settle(olderAsked)
        assertTrue(job.paths().toString(), olderAsked())
    }

    @Test
    fun `a file picked while the chat's screen was recreated still reaches the chat`() {
        // setup runs the screen through create, start, resume and visible.
        val first = Robolectric.buildActivity(PickerHost::class.java).setup().also { job.idle() }
        first.get().picker.selectFile()
        job.idle()
        // The shadow records the picker's launch; its request code is used to deliver the result
        // below.
        val request = shadowOf(first.get()).nextStartedActivityForResult
        val saved = Bundle()
        // The saved bundle carries the result registry's state into the new screen.
        first.pause().stop().saveInstanceState(saved).destroy()

        // the system hands the picked file to the new screen before it is drawn
        val file = Uri.parse("content://files/contract.pdf")
        // Recreated from the bundle up to postCreate but not resumed, so the result comes before
        // the screen is shown.
        val again = Robolectric.buildActivity(PickerHost::class.java).create(saved).start().restoreInstanceState(saved).postCreate(saved)
        // Delivered through the new screen's registry under the old request code, as the system
        // would after recreation.
        again.get().activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(file))
        again.resume().visible()
        job.idle()

        assertEquals(listOf(file), again.get().picked)
        // The restored picker delivers the file without launching a second picker.
        assertNull(shadowOf(again.get()).nextStartedActivityForResult)
    }

    /** A screen with the chat's picker, as the chat screen holds it. */
    class PickerHost : ComponentActivity() {
        /**
         * Every Uri the picker hands back, in order.
         */
        val picked = mutableListOf<Uri>()
        /**
         * Set during the first composition, so it is ready once setup has returned.
         */
        lateinit var picker: PickerLauncher

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The first callback records the picked Uri; the other two do nothing.
            setContent { picker = rememberPickerLauncher({ picked += it }, {}, {}) }
        }
    }

    /** Taps the send button, the clickable node that follows the input field. */
    private fun Activity.tapSend() {
        val nodes = composeNodes()
        // Searches the nodes after the first one that takes text, the input field; if none takes
        // text, the search starts from the first node.
        nodes.drop(nodes.indexOfFirst { SemanticsActions.SetText in it.config } + 1)
            .first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Moves the main looper 300 ms on so the click's work has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /**
     * Every semantics node, unmerged, from every Compose root in the window.
     */
    private fun Activity.composeNodes(): List<SemanticsNode> = window.decorView.allViews.filterIsInstance<RootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }.toList()

    /** Lets the screen work (server answers, frames, delays) until [done], for up to ten seconds of the machine's time. */
    private fun settle(done: () -> Boolean) {
        // Measured by the wall clock, not the looper's clock.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each round moves the main looper 100 ms on, then sleeps 20 ms of real time so the
            // server and background threads can answer; on timeout it returns quietly and the
            // caller's assertion decides.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
