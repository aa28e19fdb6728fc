/*
 * Base for activities with no fixed layout. Like the layout-based base, it wraps the context
 * through a lazily injected Configurator and sets up an edge-to-edge window with transparent bars.
 * Subclasses supply Koin modules and screen plugins. onCreate loads the modules and attaches the
 * plugins as lifecycle observers, and onDestroy detaches and unloads them in reverse order.
 */
package ru.belnolor.belnolor_core.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.core.di.loadModules
import ru.belnolor.core.di.unloadModules
import ru.belnolor.belnolor_core.R
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.domain.RoutableActivity
import ru.belnolor.util.android.extensions.setNavigationBarTransparent
import ru.belnolor.util.android.extensions.setStatusBarTransparent
import ru.belnolor.util.android.plugins.ScreenPlugin

abstract class DeliComposeBaseActivity : AppCompatActivity(), RoutableActivity {

    private val configuratorLazy = inject<Configurator>()
    private val configurator: Configurator get() = configuratorLazy.value

    /**
     * Read in both onCreate and onDestroy, so an override should return the same list each time.
     * The empty default loads and unloads nothing.
     */
    protected open val modules: List<Module> = emptyList()

    protected open val screenPlugins: List<ScreenPlugin> = emptyList()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(configurator.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        // Loaded before super.onCreate so that anything created during it, such as restored
        // fragments, can already resolve these definitions.
        loadModules(modules)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarTransparent(this, true)
        setNavigationBarTransparent(this, true)
        // Observers added here still receive ON_CREATE, because the lifecycle replays events up to
        // its current state.
        screenPlugins.forEach { plugin -> lifecycle.addObserver(plugin) }
        window.compatSetDefaultSystemBarsColor()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors onCreate: plugins stop observing first, and then the modules loaded at creation
        // are unloaded.
        screenPlugins.forEach { plugin -> lifecycle.removeObserver(plugin) }
        unloadModules(modules)
    }

    @Suppress("DEPRECATION")
    private fun Window.compatSetDefaultSystemBarsColor() {
        if (OsVersion.isAtLeastQ) {
            isNavigationBarContrastEnforced = false
            isStatusBarContrastEnforced = false
        }
        statusBarColor = Color.TRANSPARENT
        navigationBarColor = ContextCompat.getColor(context, R.color.b)
    }
}
