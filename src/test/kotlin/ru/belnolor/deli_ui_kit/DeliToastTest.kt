package ru.belnolor.deli_ui_kit

import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.belnolor.deli_ui_kit.toast.showToastInFragment

/**
 * The app's own toast, as a screen shows it (GasStationFragment's "coordinates copied"): its HTML
 * text in the toast's view, at the bottom edge above the offset, for a short time.
 */
@RunWith(RobolectricTestRunner::class)
class DeliToastTest {

    @Test
    fun `a screen's toast shows its formatted text at the bottom, and a detached screen shows none`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val detached = Fragment()
        detached.showToastInFragment("never shown")
        assertNull(ShadowToast.getLatestToast())

        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        fragment.showToastInFragment("Coordinates <b>55.75, 37.61</b> copied")

        val toast = ShadowToast.getLatestToast()
        assertEquals(Toast.LENGTH_SHORT, toast.duration)
        assertEquals(Gravity.BOTTOM, toast.gravity)
        val offset = activity.resources.getDimensionPixelSize(ru.belnolor.deli_resources.R.dimen.deli_toast_bottom_offset)
        assertEquals(offset, toast.yOffset)
        val message = toast.view!!.findViewById<TextView>(R.id.toast_message)
        assertEquals("Coordinates 55.75, 37.61 copied", message.text.toString())
    }
}
