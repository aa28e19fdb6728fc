/*
 * Checks that LegacyItemViewDelegate renders a TextUiData into its text view. Given a new item
 * with the same id, it updates that view in place.
 */
package ru.belnolor.components.view.compose

import android.view.ContextThemeWrapper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.components.R
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.util.android.data.CharSequenceString

/** A legacy item drawn into its frame, as the Compose lists hand it over. */
@RunWith(RobolectricTestRunner::class)
class LegacyItemViewDelegateTest {

    @Test
    fun `an item shows its text, and a changed item with the same key shows the new text`() {
        val view = LegacyItemViewDelegate(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar),
        )
        // Both items share the id note, so the second submit is a change to the same item, not a
        // new one.
        fun item(text: String) = TextUiData(id = "note", text = CharSequenceString(text), style = TextStyle.startAligned(), allowHtml = false)

        view.submitData(item("Before"))
        assertEquals("Before", view.findViewById<TextView>(R.id.text).text.toString())

        // The same delegate instance is reused, and its text view must now show the new text.
        view.submitData(item("After"))
        assertEquals("After", view.findViewById<TextView>(R.id.text).text.toString())
    }
}
