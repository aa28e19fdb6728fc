package ru.belnolor.main.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import ru.belnolor.belnolor_core.ui.AppHostActivity
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.main.R
import ru.belnolor.main.databinding.ActivityMainBinding
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.DrawerFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.RideMinutesFromMainBuilder
import ru.belnolor.main.navigation.builder.SplashFromMainBuilder
import ru.belnolor.notification.data.interactor.PushHandlerDelegate
import ru.belnolor.util.android.extensions.setVisible

/**
 * The main screen: the splash first, then the map of cars with the side menu (drawer).
 * Started without params it shows the splash; every later start (from the splash, sign-in,
 * registration, deeplinks) reaches this instance through [onNewIntent].
 */
class MainActivity : DeliBaseActivity(R.layout.activity_main), AppHostActivity, DrawerOwner {

    private val viewBinding by viewBinding(ActivityMainBinding::bind)

    private val splashBuilder: SplashFromMainBuilder by inject()
    private val carsBuilder: CarsFragmentFromMainBuilder by inject()
    private val drawerBuilder: DrawerFragmentFromMainBuilder by inject()
    private val rideMinutesBuilder: RideMinutesFromMainBuilder by inject()
    private val pushHandlerDelegate: PushHandlerDelegate by inject()
    private val carsMapActionsPublisher: CarsMapActionsPublisher by inject()

    private val closeDrawerCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = setOpened(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, closeDrawerCallback)
        // Back closes an open side menu before it leaves the screen.
        setOnOpenedChangedListener { isOpened -> closeDrawerCallback.isEnabled = isOpened }
        // A link that AppsFlyer resolves while the app runs is kept for the map, which fetches it.
        pushHandlerDelegate.setNewDeeplinkListener(::fetchDeeplink)
        if (savedInstanceState == null) {
            // A link (DeeplinkActivity) or a tapped push is kept for the map, which opens it.
            pushHandlerDelegate.handleIntent(intent, this)
            open(getStartParams<MainStartParams?>()?.destination ?: MainDestination.Splash)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pushHandlerDelegate.handleIntent(intent, this)
        // A link or push without a destination is kept by the delegate; the running map fetches it.
        intent.getStartParams<MainStartParams?>()?.let { open(it.destination) } ?: fetchDeeplink()
    }

    override fun onDestroy() {
        pushHandlerDelegate.resetAnalytics()
        super.onDestroy()
    }

    private fun fetchDeeplink() = carsMapActionsPublisher.publishAction(CarsMapAction.FetchDeeplink)

    private fun open(destination: MainDestination) {
        when (destination) {
            is MainDestination.Splash -> {
                setLocked(true)
                replace(R.id.b, splashBuilder.build())
            }
            is MainDestination.Map -> openMap()
            is MainDestination.RideMinutes -> {
                openMap()
                supportFragmentManager.beginTransaction()
                    .add(R.id.b, rideMinutesBuilder.build())
                    .addToBackStack(null)
                    .commit()
            }
            // Kept for the map rather than routed: the map's link collector runs only while it is
            // resumed, and this screen is not yet.
            is MainDestination.Deeplink -> {
                openMap()
                pushHandlerDelegate.openDeeplink(destination.deeplink)
                fetchDeeplink()
            }
        }
    }

    // The map and the side menu are put in once; a later start only clears what lies above them.
    private fun openMap() {
        setLocked(false)
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentById(R.id.c) == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.b, carsBuilder.build())
                .replace(R.id.c, drawerBuilder.build())
                .commitNow()
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun replace(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()
    }

    /**
     * The splash has started a screen of its own (sign-in, registration, deny, account merge):
     * the main screen is left.
     */
    override fun notifyHostReady() {
        finish()
    }

    override fun getActivityContext(): Context = this

    override fun setOpened(isOpened: Boolean) = with(viewBinding.drawerLayout) {
        if (isOpened) openDrawer(GravityCompat.START) else closeDrawer(GravityCompat.START)
    }

    override fun isOpened(): Boolean = viewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)

    override fun setOnOpenedChangedListener(listener: (isOpened: Boolean) -> Unit) {
        viewBinding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = listener(true)

            override fun onDrawerClosed(drawerView: View) = listener(false)
        })
    }

    override fun setLocked(isLocked: Boolean) {
        viewBinding.drawerLayout.setDrawerLockMode(
            if (isLocked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    override fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    override fun setLoading(isLoading: Boolean) {
        viewBinding.progressView.setVisible(isLoading)
    }

    companion object {

        fun createIntent(context: Context, params: MainStartParams?): Intent {
            return Intent(context, MainActivity::class.java).putStartParams(params)
        }
    }
}
