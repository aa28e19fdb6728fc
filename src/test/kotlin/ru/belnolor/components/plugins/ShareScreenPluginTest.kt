/*
 * Runs ShareScreenPlugin against a Robolectric activity and inspects the intents the shadow
 * activity records as started, once for shared text and once for a file that cannot be shared.
 */
package ru.belnolor.components.plugins

import android.app.Activity
import android.content.Intent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareScreenPluginTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Text goes out as ACTION_SEND inside the system chooser. */
    @Test
    fun sharesTextThroughChooser() {
        // The plugin takes a lambda that supplies the current activity, here the one built above.
        ShareScreenPlugin { activity }.share("promo 123")

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("promo 123", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
    }

    /** A file the app's provider can't serve is reported, and nothing is started. */
    @Test
    fun reportsFileItCannotShare() {
        var error: Throwable? = null
        // error is set only if the plugin calls the failure callback with a throwable.
        ShareScreenPlugin { activity }.share(File("/nowhere/ride.pdf")) { error = it }

        assertNotNull(error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
