/*
 * Runs a minimal SingleSheetFragment subclass inside a Robolectric activity and checks its
 * lifecycle. It covers the ready callback after layout, the panel height and removal on hide. It
 * also covers how the LockAll strategy disables the content and dragging, and stops a scrim click
 * from closing the sheet.
 */
package ru.belnolor.components.sheets.single_sheet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.components.R

@RunWith(RobolectricTestRunner::class)
class SingleSheetFragmentTest {

    /**
     * Counts onSheetReady calls so a test can tell the callback fired exactly once; a divider
     * layout is enough content.
     */
    class TestSheet : SingleSheetFragment(R.layout.view_thin_divider) {
        var readyCount = 0
        override fun onSheetReady() {
            readyCount++
        }
    }

    private fun show(): Pair<FragmentActivity, TestSheet> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = TestSheet()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
        // Runs the main-looper work posted during the add before any assertion reads the sheet.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    /** The sheet gets ready once laid out, and hiding it removes the fragment. */
    @Test
    fun showsAndHides() {
        val (activity, sheet) = show()
        assertEquals(1, sheet.readyCount)
        assertEquals(sheet.requireView().height, sheet.panelHeight)

        sheet.hide()
        // Hiding goes through the main looper, so the fragment is only gone after idling.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.supportFragmentManager.fragments.contains(sheet))
    }

    /** LockAll disables the content and keeps an outside click from hiding the sheet. */
    @Test
    fun lockAllBlocksContentAndOutsideClick() {
        val (activity, sheet) = show()
        val content = sheet.getContentView()

        sheet.applyLockState(SheetLockState(isLocked = true, strategy = SheetLockStrategy.LockAll))
        sheet.requireView().findViewById<android.view.View>(R.id.single_sheet_scrim).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // While locked, the content is disabled and the sheet cannot be dragged, and the scrim
        // click left the fragment attached.
        assertFalse(content.isEnabled)
        assertFalse(sheet.sheetBehavior.isDraggable)
        assertTrue(activity.supportFragmentManager.fragments.contains(sheet))

        sheet.applyLockState(SheetLockState(isLocked = false, strategy = SheetLockStrategy.LockAll))
        assertTrue(content.isEnabled)
    }
}
