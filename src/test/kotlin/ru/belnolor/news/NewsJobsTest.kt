package ru.belnolor.news

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter
import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.support.waitFor

/**
 * News as the menu opens them (NewsFromDrawerStarter), on the app's own graph. The stories SDK is
 * the stand-in in stubs/, whose feeds hold no stories: the feed loads empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class NewsJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the news take the story tags from the server, then show the feed, empty here`() {
        job.answer("api/v1/inappstory", """{"success":true,"tags":["spb"],"placeholders":{"name":"Anna"}}""")
        val screen = job.open<Activity>(job.started { job.get<NewsFromDrawerStarter>().openNews(it, NewsStartParams(isB2b = false)) }).get()

        screen.waitFor(screen.getString(R.string.c))
        assertEquals("NewsActivity", screen.javaClass.simpleName)
        assertEquals(listOf("/api/v1/inappstory"), job.paths())
    }
}
