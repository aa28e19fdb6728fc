package ru.belnolor.fos

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.support.waitFor

/** The chat with support as the program's FosStarter opens it, on the app's own graph, against a chat service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FosJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the support chat opens on the open chats the server lists`() {
        job.answer(
            "v1/chats?status=Active",
            """{"chats":[{"id":"c1","status":"active","createdAt":"2024-03-05T11:30:00Z",
               "description":{"title":"Списание"},"previewMessage":{"text":"Чем помочь?"},"stats":{"unreadCount":2}}]}""",
        )
        val screen = job.open<Activity>(job.started { job.get<FosStarter>().start(FosStartType.Empty) }).get()

        screen.waitFor("Чем помочь?")
        assertEquals("FosHostActivity", screen.javaClass.simpleName)
        assertTrue(job.paths().toString(), job.paths().any { "v1/chats?status=Active" in it })
    }
}
