package ru.belnolor.promocode

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deeplink.navigation.starter.PromocodeFromDeeplinkStarter
import ru.belnolor.support.shownTexts
import ru.belnolor.promocode.ui.PromocodeHostActivity

/** Promo codes as the app starts them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class PromocodeJobsTest {
    @get:Rule val job = AppJobRule()

    @Test
    fun `a deeplink opens the promo code activation with its code field`() {
        val screen = job.open<PromocodeHostActivity>(job.started { job.get<PromocodeFromDeeplinkStarter>().restartPromocodeFlow(it) })

        val texts = screen.get().shownTexts()
        val views = screen.get().supportFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView } + screen.get().window.decorView
        val input = views.firstNotNullOfOrNull { it.editText() }
        assertTrue(texts.toString(), input != null && texts.containsAll(listOf("Enter a promo code", "Activate")))
    }

    private fun View.editText(): EditText? = when (this) {
        is EditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).editText() }
        else -> null
    }
}
