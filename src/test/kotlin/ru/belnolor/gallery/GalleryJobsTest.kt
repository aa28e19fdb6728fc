/*
 * Opens the photo gallery through the app's GalleryStarter on "b.jpg" of two photos, with a single
 * Delete action tagged "damages". It taps the button labelled "Delete" and checks that
 * GalleryActionsObserver reported a DeleteImage for the shown photo with that tag. The collector
 * is launched before the screen opens so it catches the action, job.idle() lets it run before the
 * assertion, and it is cancelled at the end.
 */
package ru.belnolor.gallery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.support.tap
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActionIds
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActions
import ru.belnolor.gallery.ui.GalleryHostActivity

/** The photo gallery as the inspection opens it, through DeliApp's Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class GalleryJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the gallery opened on a photo deletes that photo for its caller`() {
        val published = mutableListOf<GalleryAction>()
        // Dispatchers.Main runs on Robolectric's main looper, so this collection only moves
        // forward when the looper is idled.
        val collector = CoroutineScope(Dispatchers.Main).launch { job.get<GalleryActionsObserver>().observeActions().collect { published += it } }
        val params = GalleryStartParams(
            listOf(GalleryStartParams.PhotoData("a.jpg"), GalleryStartParams.PhotoData("b.jpg")), "b.jpg",
            listOf(GalleryActions(GalleryActionIds.Delete("damages"), "Delete")),
        )

        val screen = job.open<GalleryHostActivity>(job.started { job.get<GalleryStarter>().start(params) }).get()
        screen.tap("Delete")
        job.idle()

        // Exactly one action, for the selected b.jpg and not a.jpg, carrying the tag from the
        // Delete action.
        assertEquals(listOf<GalleryAction>(GalleryAction.DeleteImage("b.jpg", "damages")), published)
        collector.cancel()
    }
}
