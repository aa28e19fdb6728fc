/*
 * Builds a ButtonListItem on the application context and checks that setActionText fills the view
 * with id x0 and that one performClick runs the click action exactly once.
 */
package ru.belnolor.deli_ui_kit

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.app.utils.image_loader.GlideImageLoader
import ru.belnolor.deli_ui_kit.list_item.button.ButtonListItem
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig

@RunWith(RobolectricTestRunner::class)
class ButtonListItemTest {

    @Test
    fun `the row shows its action button, with its text, and passes taps on`() {
        val app = RuntimeEnvironment.getApplication()
        ImageLoaderConfig.setLoader(GlideImageLoader(app)) // as the app's start sets it; list items need one
        val item = ButtonListItem(app, null)
        var taps = 0
        item.setActionText("Pay")
        item.setOnButtonClickAction { taps++ }

        // Both setActionText and setOnButtonClickAction act on this view, as the assertions show.
        val button = item.findViewById<TextView>(R.id.x0)
        assertEquals("Pay", button.text.toString())
        button.performClick()
        assertEquals(1, taps)
    }
}
