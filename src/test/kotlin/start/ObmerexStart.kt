package start

import android.content.Intent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obmerex.R
import com.obmerex.server.ObmerexServer
import com.obmerex.signIn
import com.obmerex.until
import com.obmerex.ui.MainActivity_
import com.obmerex.ui.fragments.main.MapFragment_
import java.net.URI
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The older app's start (`mvn -B test -Pstart-obmerex -Dlogin=... -Dpassword=...`, not part of
 * `mvn test`): its server's stand-in on this machine at the app's setting obmerex.rootUrl,
 * LoginActivity_ started as the launcher starts it, the login and password typed into its log-in
 * screen, then the main screen and its drawer; each screen shown (texts and a PNG), and the markers
 * the main screen's map holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObmerexStart {

    private val server = ObmerexServer(URI(System.getProperty("obmerex.rootUrl")).port)
        .apply { replies += ObmerexServer.plainData }
        .start()

    @After
    fun tearDown() {
        server.requests.forEach { println("=== server got: $it") }
        server.stop()
    }

    @Test
    fun start() {
        val login = checkNotNull(System.getProperty("login")) { "give the login: -Dlogin=..." }
        val password = checkNotNull(System.getProperty("password")) { "give the password: -Dpassword=..." }
        val activity = signIn(login, password) { Screens.show(it) }
        var next: Intent? = null
        runCatching { until { shadowOf(activity).nextStartedActivity?.also { next = it } != null } }
            .onFailure { Screens.show(activity); throw it }

        val main = Robolectric.buildActivity(MainActivity_::class.java, next).setup().get()
        Screens.run(seconds = 3)
        Screens.show(main)
        val mapFragment = main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment_
        var map: GoogleMap? = null
        mapFragment.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single()
            .getMapAsync { map = it }
        until { map?.markers?.size == 2 }
        map!!.markers.forEach {
            println("  map marker: ${it.position.latitude}, ${it.position.longitude}" + it.title?.let { t -> " $t" }.orEmpty())
        }
        main.findViewById<View>(R.id.menu).performClick()
        Screens.run(seconds = 1)
        Screens.show(main)
    }
}
