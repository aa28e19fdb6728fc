/*
 * Base for activities built from a layout id. It wraps the base context through an injected
 * Configurator and sets up an edge-to-edge window. The Configurator is resolved lazily on first
 * access, which happens in attachBaseContext, before onCreate runs. onCreate installs the splash
 * screen, passes to BaseActivity, and then makes both system bars transparent.
 */
package ru.belnolor.belnolor_core.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import org.koin.android.ext.android.inject
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.core.BaseActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.util.android.domain.OsVersion
import ru.belnolor.util.android.domain.RoutableActivity
import ru.belnolor.util.android.extensions.setNavigationBarTransparent
import ru.belnolor.util.android.extensions.setStatusBarTransparent

abstract class DeliBaseActivity(@LayoutRes private val layoutResId: Int) :
    BaseActivity(layoutResId), RoutableActivity {

    private val configuratorLazy = inject<Configurator>()
    private val configurator: Configurator get() = configuratorLazy.value

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(configurator.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // Content now draws behind the system bars, so layouts must apply window insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarTransparent(this, true)
        setNavigationBarTransparent(this, true)
        window.compatSetDefaultSystemBarsColor()
    }

    /**
     * The statusBarColor and navigationBarColor setters are deprecated on newer Android APIs.
     */
    @Suppress("DEPRECATION")
    private fun Window.compatSetDefaultSystemBarsColor() {
        // The contrast-enforcement flags exist only from Android Q. Clearing them stops the system
        // from drawing a scrim over the transparent bars.
        if (OsVersion.isAtLeastQ) {
            isNavigationBarContrastEnforced = false
            isStatusBarContrastEnforced = false
        }
        statusBarColor = Color.TRANSPARENT
        navigationBarColor = ContextCompat.getColor(context, R.color.b)
    }
}
