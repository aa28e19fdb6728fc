/*
 * Tests the rating feature end to end through AppJobRule, which starts the app, answers chosen
 * service paths with fixed JSON, opens screens and records the paths the app requested. Each test
 * registers its answers before opening anything. It then taps or waits for a text, and finally
 * compares the exact ordered list of requested paths. Answers are registered without a leading
 * slash, while job.paths() is compared against paths that begin with one.
 */
package ru.belnolor.profile_rating

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.routing.RatingStarter
import ru.belnolor.main.navigation.builder.RideMinutesFromMainBuilder
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.support.tap
import ru.belnolor.support.waitFor

/** The driver's rating and the ride minutes as the app opens them, against a rating service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class, qualifiers = "w360dp-h1000dp")
class ProfileRatingJobsTest {
    /**
     * A new rule comes with each test instance, so answers and recorded paths from one test do not
     * reach the other.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `the rating opens on the server's level and widgets, and a widget opens its details`() {
        // The current level's widget list names only "careful", and the widget with that
        // identifier carries the title "Careful driving" that the test later taps. So the tap
        // target appears only if the screen links the level to its widget by identifier.
        job.answer("api/v2/profile/rating", """{"success":true,"status":"calculated","rating":48,
            "headers":{"default":{"title":"Your rating"},"current":{"title":"4.8","subtitle":"Gold level"}},
            "levels":[{"identifier":"gold","status":"current","range":{"from":40,"to":80},"percent":20,"title":"Gold",
                       "subtitle":"Level 2","backgroundColor":"#FFFFB300","widgets":{"title":"What counts","items":["careful"]}}],
            "widgets":[{"identifier":"careful","iconUrl":{"url":"http://localhost/careful.png"},"title":"Careful driving",
                        "subtitle":"No fines","backgroundColor":"#FF2962FF","steps":"3 of 5"}]}""")
        // The details path ends in the widget's identifier "careful", so this answer is used only
        // if the tap requests details for that widget.
        job.answer("api/v1/profile/rating/widgets/careful", """{"success":true,"title":"Careful driving",
            "description":"Drive a month without fines","gradientColor":"#FF2962FF"}""")
        val params = ProfileRatingStartParams(ProfileRatingStartParams.Destination.RatingDetails)

        // openRating is called inside job.started with the value that block receives, and job.open
        // gives back the Activity that call opened, so the rating is started the way the app
        // starts it.
        val screen = job.open<Activity>(job.started { job.get<RatingStarter>().openRating(it, params) }).get()
        screen.tap("Careful driving")

        screen.waitFor("Drive a month without fines")
        // The list must match exactly: the rating first, then the details requested by the tap,
        // with no retries or extra calls.
        assertEquals(listOf("/api/v2/profile/rating", "/api/v1/profile/rating/widgets/careful"), job.paths())
    }

    @Test
    fun `the main screen's ride minutes sheet shows the server's steps`() {
        // Two progress steps with conditions "30+" and "20+", and a current value of 20 that meets
        // only the second.
        job.answer("api/v1/profile/rating/coefficient-pricing", """{"success":true,"title":"Minutes","subtitle":"x1.2",
            "details":{"type":"progressBar","currentValue":20,"progressItems":[
              {"position":1,"conditionValue":30,"condition":"30+","result":"x1.0"},
              {"position":2,"conditionValue":20,"condition":"20+","result":"x1.2"}]}}""")

        // The sheet comes from the builder the main screen uses, not from the rating activity, and
        // job.show displays it directly.
        val screen = job.show(job.get<RideMinutesFromMainBuilder>().build())

        screen.waitFor("30+")
        screen.waitFor("Minutes")
        // Only the pricing path is requested, so building the sheet from the main screen loads
        // nothing else.
        assertEquals(listOf("/api/v1/profile/rating/coefficient-pricing"), job.paths())
    }
}
