/*
 * Opens PromocodeHostActivity through AppJobRule the way two starters launch it, from a deeplink
 * and from the main drawer, and checks what the screen shows or starts. job.started runs a starter
 * and captures what it started, and job.open launches the activity from that. The second test sets
 * the app values before opening the screen, because the tap reads them.
 */
package ru.belnolor.promocode

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.drawer.navigation.starter.PromocodeFromMainStarter
import ru.belnolor.faq.navigation.FaqStartParam
import ru.belnolor.deeplink.navigation.starter.PromocodeFromDeeplinkStarter
import ru.belnolor.support.shownTexts
import ru.belnolor.support.tapView
import ru.belnolor.promocode.ui.PromocodeHostActivity

/** Promo codes as the app starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PromocodeJobsTest {
    /**
     * The rule gives each test the app's objects and opens its screens.
     */
    @get:Rule val job = AppJobRule()

    @Test
    fun `a deeplink opens the promo code activation with its code field`() {
        // The deeplink starter restarts the promo code flow, and the activity opens from what it
        // started.
        val screen = job.open<PromocodeHostActivity>(job.started { job.get<PromocodeFromDeeplinkStarter>().restartPromocodeFlow(it) })

        val texts = screen.get().shownTexts()
        // The code field may sit in a dialog fragment rather than in the activity. So the decor
        // views of every shown dialog fragment are searched, along with the activity window's own.
        val views = screen.get().supportFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView } + screen.get().window.decorView
        // Takes the first EditText found in any of those view trees, or null if there is none.
        val input = views.firstNotNullOfOrNull { it.editText() }
        assertTrue(texts.toString(), input != null && texts.containsAll(listOf("Enter a promo code", "Activate")))
    }

    @Test
    fun `on the share screen the bonuses field opens the bonuses article`() {
        // Set before the screen opens. The bonuses article id is what the tap must pass on.
        job.get<AppValuesStorage>().apply {
            idFaqBonuses = "faq-7"
            supportPhone = "+70000000000"
        }
        val screen = job.open<PromocodeHostActivity>(job.started { job.get<PromocodeFromMainStarter>().start(it) }).get()

        // Tapping the input field starts another screen instead of taking text.
        screen.tapView(R.id.inputField)

        // nextStartedActivity is the intent the screen started, or null. Its start params must
        // name the article id set above.
        val faq = shadowOf(screen).nextStartedActivity
        assertEquals(FaqStartParam.Article("faq-7"), faq?.getStartParams<FaqStartParam>())
    }

    /**
     * Searches the view tree depth first. A view that is itself an EditText is returned, a group
     * is searched child by child in order, and any other view yields null.
     */
    private fun View.editText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).editText() }
        else -> null
    }
}
