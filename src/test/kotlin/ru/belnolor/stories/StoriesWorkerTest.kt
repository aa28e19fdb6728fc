/*
 * Checks that the worker's feed depends on the stories SDK having been started. A first
 * showFeedStories call fails through its error callback with the mapped default message;
 * initStories then runs, and the same call reaches the success callback. The test relies on the
 * order of these three calls.
 */
package ru.belnolor.stories

import android.content.Context
import com.inappstory.sdk.AppearanceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.stories.data.interactor.StoryManagerProvider
import ru.belnolor.stories.data.mapper.StoriesErrorMapper
import ru.belnolor.stories.domain.interactor.StoriesUserIdProvider
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** A stories feed shown through the stories SDK, before and after the SDK is started. */
@RunWith(RobolectricTestRunner::class)
class StoriesWorkerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Deeplinks are never parsed or routed here, so only the feed's success and failure callbacks
     * matter.
     */
    private val worker = StoriesWorker(
        appearanceManager = AppearanceManager.getCommonInstance(),
        deeplinkParser = object : DeeplinkParser {
            override fun parse(link: String): DeliDeeplink? = null
        },
        deeplinkRouter = object : DeeplinkRouter {
            override fun navigate(deeplink: DeliDeeplink) = Unit
            override fun navigateByLink(deeplink: String) = Unit
        },
        errorMapper = StoriesErrorMapper(ResourceManagerImpl(context)),
        storyManagerProvider = StoryManagerProvider(),
    )

    @Test
    fun `the feed fails with the default error until the SDK is started, then opens`() {
        val failures = mutableListOf<String>()
        var shown = 0

        // Before initStories: expected to add the one failure message and leave shown at 0.
        worker.showFeedStories(context, "main", true, { shown++ }, { failures += it }, null, null)
        StoriesInitializer(
            apiKey = "key",
            userIdProvider = object : StoriesUserIdProvider {
                override fun getUserId() = "user-1"
            },
        ).initStories(context)
        // After initStories: expected to raise shown to 1 and add no failure.
        worker.showFeedStories(context, "main", true, { shown++ }, { failures += it }, null, null)

        assertEquals(listOf("Could not load the stories"), failures)
        assertEquals(1, shown)
    }
}
