package ru.belnolor.radar

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.search.navigation.builder.RadarFromSearchBuilder
import ru.belnolor.support.shownTexts
import ru.belnolor.support.waitFor

/** The radar, built as the search host builds it (RadarFromSearchBuilder) over the map of cars. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class RadarJobsTest {

    // the map of cars, which the radar lies over, has its module loaded (its camera and actions)
    @get:Rule val job = AppJobRule {
        includes(CarsFeatureModule.createCarsFeatureModule({ error("no cars screen") }, { 0 }, { 0 }, { 0 }))
    }

    @Test
    fun `the radar opened from the search shows its setup sheet with the start and search-now actions`() {
        val host = job.show(job.get<RadarFromSearchBuilder>().createFragment(RadarStartParams(RadarStartParams.Destination.Setup)))

        host.waitFor(host.getString(R.string.radar_setup_title))
        val shown = host.shownTexts()
        assertTrue(shown.toString(), host.getString(R.string.a) in shown)
        assertTrue(shown.toString(), host.getString(R.string.radar_setup_search_button) in shown)
    }
}
