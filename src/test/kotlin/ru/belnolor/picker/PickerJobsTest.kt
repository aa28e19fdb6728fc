/*
 * Opens the picker through the helpdesk's own starter under DeliApp and answers the system media
 * picker request it makes with a small local file. It then checks that PickerInteractor's file
 * stream delivers a file with the same bytes and that the screen finishes.
 */
package ru.belnolor.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.helpdesk.navigation.starter.PickerFromHelpdeskStarter
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.picker.navigation.PickerStartParams
import java.io.File

/** Picking an image as the helpdesk chat asks for one, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PickerJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the picker opened from the helpdesk asks the system for an image and hands the picked file on`() {
        val files = mutableListOf<File>()
        // Collection starts before the screen opens, so it is already listening when the file is
        // handed on; it is cancelled at the end of the test.
        val collector = CoroutineScope(Dispatchers.Main).launch { job.get<PickerInteractor>().observeFiles().collect { files += it } }

        val intent = job.started { job.get<PickerFromHelpdeskStarter>().start(it, PickerStartParams("Attach a photo", "image/*")) }
        val screen = job.open<Activity>(intent).get()
        // the system's media picker is the device's: answer it as the user picking a photo
        val asked = checkNotNull(shadowOf(screen).nextStartedActivityForResult) { "no system picker was asked" }
        // Three known bytes, so the received file can be compared by content.
        val picked = File(screen.filesDir, "scratch.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Sends RESULT_OK with the file's uri back to the request the screen made.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        job.idle()

        // Exactly one file arrived, and its content matches the picked bytes.
        assertArrayEquals(byteArrayOf(7, 8, 9), files.single().readBytes())
        assertTrue(screen.isFinishing)
        collector.cancel()
    }
}
