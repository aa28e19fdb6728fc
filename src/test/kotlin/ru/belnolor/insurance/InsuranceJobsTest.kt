/*
 * Routes into insurance through InsuranceFeatureRouter with the load flow and the settings screen
 * type. The rule answers the insurances endpoint with one expanded block holding a single option
 * group. The test checks that exactly that path was requested and that the host activity shows
 * both the screen title and the block title.
 */
package ru.belnolor.insurance

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.ui.InsuranceHostActivity
import ru.belnolor.support.shownTexts

/** Insurance as the settings start it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class InsuranceJobsTest {
    @get:Rule val job = AppJobRule()

    @Test
    fun `the settings open the insurance sheet with the server's insurances`() {
        // The nested option group and its item are in the response but aren't asserted.
        job.answer("/api/v1/insurances", """{"success":true,"title":"Insurance","modules":[{"type":"insuranceExpanded","id":"kasko",
            "title":"Kasko","modules":[{"type":"insuranceOptionGroup","id":"cover","title":"Cover","allowMultiselect":true,
            "items":[{"id":"full","title":"Full cover","isSelected":false}]}]}]}""")
        val params = InsuranceStartParams(InsuranceStartParams.Flow.Load, InsuranceScreenType.Settings)

        // started captures the intent the router produces, and open launches the host activity
        // from it.
        val screen = job.open<InsuranceHostActivity>(job.started { job.get<InsuranceFeatureRouter>().route(params) })

        val texts = screen.get().shownTexts()
        assertEquals(listOf("/api/v1/insurances"), job.paths())
        // containsAll ignores order and any extra texts, and the failure message lists everything
        // shown.
        assertTrue(texts.toString(), texts.containsAll(listOf("Insurance", "Kasko")))
    }
}
