package ru.belnolor.stories

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.navigation.starter.StoriesFromCarsStarter
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

/**
 * Stories as the map screen opens them, through the starter the program registered, on the app's
 * own graph. The stories SDK is the stand-in in stubs/: its feeds hold no stories and no single
 * story can be found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class StoriesJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the map's stories feed opens once the app start has set up the SDK, and a missing story reports the error`() {
        val feed = mutableListOf<String>()
        val story = mutableListOf<String>()
        val starter = job.get<StoriesFromCarsStarter>()
        job.get<StoriesInitializer>().initStories(RuntimeEnvironment.getApplication()) // as the app start does

        starter.startStories(job.host(), "main", true, StoriesCallbackData(onSuccess = { feed += "shown" }, onFailure = { feed += it }))
        starter.startStory(job.host(), "42", StoriesCallbackData(onSuccess = { story += "shown" }, onFailure = { story += it }))
        job.idle()

        assertEquals("shown", feed.first())
        assertEquals(listOf("Could not load the stories"), story)
    }
}
