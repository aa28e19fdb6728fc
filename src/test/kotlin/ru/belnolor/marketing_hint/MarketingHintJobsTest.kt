package ru.belnolor.marketing_hint

import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import org.koin.dsl.binds
import ru.belnolor.cars.navigation.builder.MarketingHintWidgetFromCarsBuilder
import ru.belnolor.marketing_hint.data.interactor.MarketingHintInteractor
import ru.belnolor.marketing_hint.domain.interactor.HintInteractor
import ru.belnolor.marketing_hint.domain.interactor.MarketingHintPublisher
import ru.belnolor.support.tapView
import ru.belnolor.support.waitFor

/** The map's marketing hint as the cars screen shows it (MarketingHintWidgetFromCarsBuilder), against a hints service on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class MarketingHintJobsTest {

    // the app start already built the hints' interactor (the region change publishes to it) over the API
    // it had then: again, over the rule's server, as the hint module declares it
    @get:Rule val job = AppJobRule {
        single { MarketingHintInteractor(get(), get(), get(), get()) } binds arrayOf(MarketingHintPublisher::class, HintInteractor::class)
    }

    @Test
    fun `the served hint is shown on the map, and a tap marks it viewed`() {
        job.answer(
            "api/v1/marketing-hints/active",
            """{"success":true,"hint":{"id":"7","title":"Park in the zone","subtitle":"Get 100 bonuses",
               "action":{"type":"deepLink","deepLink":"deli://bonuses"}}}""",
        )
        job.answer("api/v2/marketing-hints/7/view", "{}")
        job.get<HintInteractor>() // built early, as the app start does (the region change publishes to it)
        job.idle()
        val builder = job.get<MarketingHintWidgetFromCarsBuilder>()
        val screen = job.host().apply { setContent { builder.Show(Modifier) } }

        screen.waitFor("Get 100 bonuses")
        screen.tapView(R.id.layout) // the hint's frame, under its texts
        job.idle()

        assertTrue(job.paths().toString(), "/api/v1/marketing-hints/active" in job.paths())
        assertTrue(job.paths().toString(), "/api/v2/marketing-hints/7/view" in job.paths())
    }
}
