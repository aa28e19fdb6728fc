package start

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.belnolor.app.DeliApp

/**
 * The car-sharing app's start (`mvn -B test -Pstart`, not part of `mvn test`): DeliApp with all of
 * its own modules, the manifest's launcher activity started as the launcher starts it, and each
 * screen it routes to, run for a few seconds of the screen's time and shown (texts and a PNG).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeliStart {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        var screens = 0
        while (intent != null && screens++ < 5) {
            if (intent.component == null) return println("=== started outside the app: $intent")
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            Screens.run(seconds = 5)
            Screens.show(activity)
            intent = shadowOf(app).nextStartedActivity
        }
    }
}
