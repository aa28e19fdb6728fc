/*
 * Checks several design system helpers on Robolectric: bindText on a TextView, BadgeFormatter,
 * buildColorStateList, and the Compose title colour of an inverted button. Each test builds its
 * own views or formatter from the application context, so the tests share no state.
 */
package ru.belnolor.design_system

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.design_system.components.badge_notification.BadgeFormatter
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.design_tokens.generated.ColorTokens
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.toComponentText

@RunWith(RobolectricTestRunner::class)
class ComponentTextTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `a text view shows the markup and colour spans of a component text`() {
        val view = TextView(context)
        // Span offsets 0 to 2 count in the visible text after the bold tags are removed, so the
        // colour covers "Hi".
        view.bindText(ComponentText("<b>Hi</b> there", spans = listOf(TextSpan.Color(R.color.accent, 0, 2))))

        val text = view.text as Spanned
        assertEquals("Hi there", text.toString())
        // single() fails on zero spans or several, so exactly one colour span must cover the
        // range.
        val colour = text.getSpans(0, 2, ForegroundColorSpan::class.java).single().foregroundColor
        assertEquals(context.getColor(R.color.accent), colour)
    }

    @Test
    fun `a blank or missing text hides the view`() {
        val view = TextView(context)
        // A null text becomes a component text that bindText treats as nothing to show, so the
        // view is set to GONE.
        view.bindText(null.toComponentText())
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun `badge counts stop at 99 and hide below one`() {
        val formatter = BadgeFormatter()
        assertEquals("", formatter.format(0))
        assertEquals("7", formatter.format(7))
        // Counts above 99, such as 150, are capped as "99+", and 0 gives an empty string.
        assertEquals("99+", formatter.format(150))
    }

    @Test
    fun `a selected view shows the pressed selected colour while pressed`() {
        val colors = View(context).buildColorStateList(
            ColorParams(defaultColor = 0xFF000001.toInt(), selectedColor = 0xFF000002.toInt(), pressedSelectedColor = 0xFF000003.toInt())
        )
        val selected = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
        assertEquals(0xFF000002.toInt(), colors.getColorForState(selected, 0))
        // Adding state_pressed to the enabled and selected states switches the answer to the
        // pressed selected colour.
        assertEquals(0xFF000003.toInt(), colors.getColorForState(selected + android.R.attr.state_pressed, 0))
    }

    @Test
    fun `an inverted button has a light title`() {
        var title: ComposeColorParams? = null
        // titleColor is read inside the composition, and idling the main looper lets that
        // composition run, so title is set before the assertion.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { title = ButtonContentStyle.Invert.titleColor() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ColorTokens.Color.Text.Primary.color2, title!!.defaultColor)
    }
}
