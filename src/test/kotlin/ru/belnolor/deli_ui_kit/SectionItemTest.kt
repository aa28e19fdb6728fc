/*
 * Checks that a SectionItem reporting edit mode places its inflated content layout inside the
 * container that getRoot returns.
 */
package ru.belnolor.deli_ui_kit

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.deli_ui_kit.list_item.SectionItem

/** The sectioned list row of the UI kit, as the layout preview builds it. */
@RunWith(RobolectricTestRunner::class)
class SectionItemTest {

    @Test
    fun `a row built for the layout preview holds its content in its container`() {
        // The anonymous subclass forces edit mode; simple_list_item_1 has a TextView root, hence
        // the type check.
        val item = object : SectionItem(RuntimeEnvironment.getApplication(), null, android.R.layout.simple_list_item_1) {
            override fun isInEditMode() = true
        }

        assertTrue(item.getRoot().getChildAt(0) is TextView)
    }
}
