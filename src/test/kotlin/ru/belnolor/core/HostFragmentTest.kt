/*
 * Checks two behaviours of the core view classes under Robolectric. The first uses a HostFragment
 * subclass that adds one child fragment when its content is ready, and expects that child in the
 * host's container and the host removed from the activity once the child is popped. The second
 * removes a BaseWidget from the window and expects a post queued on another view to still run.
 */
package ru.belnolor.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostFragmentTest {

    /**
     * Minimal host: onContentReady adds one plain Fragment, which the first test looks up by
     * containerId.
     */
    class ScreenHost : HostFragment() {
        override fun onContentReady() = addFragment(Fragment())
    }

    @Test
    fun `host shows its first screen in its own container and closes once the last screen is popped`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ScreenHost()
        // commitNow attaches the host synchronously, and the idle that follows runs whatever the
        // attach posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = host.childFragmentManager.findFragmentById(host.containerId)
        assertTrue(screen != null && screen.isAdded)

        // Pops the only screen; the asserts expect this to remove the host itself from the
        // activity.
        host.pop()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(host.isAdded)
        assertFalse(activity.supportFragmentManager.fragments.contains(host))
    }

    @Test
    fun `a widget leaving the window keeps the other views' pending posts`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val other = View(activity).also(content::addView)
        // An anonymous subclass, so BaseWidget's own attach and detach behaviour is what is
        // tested.
        val widget = object : BaseWidget(activity) {}.also(content::addView)
        shadowOf(Looper.getMainLooper()).idle()

        var ran = false
        // Queued before the widget is removed, so detaching the widget must not drop it.
        other.post { ran = true }
        content.removeView(widget)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ran)
    }
}
