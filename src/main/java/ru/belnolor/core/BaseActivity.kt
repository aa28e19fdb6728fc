/*
 * Ties a screen's Koin modules and lifecycle-observing plugins to the activity. The modules go to
 * loadModules before super.onCreate and to unloadModules in onDestroy, and the plugins observe the
 * lifecycle in between. Subclasses hook in through onPreCreate and onFirstCreate.
 */
package ru.belnolor.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.module.Module
import ru.belnolor.core.di.loadModules
import ru.belnolor.core.di.unloadModules
import ru.belnolor.core.extensions.setupActivity
import ru.belnolor.util.android.plugins.ScreenPlugin

abstract class BaseActivity : AppCompatActivity {

    open val plugins = emptyList<ScreenPlugin>()

    open val modules = emptyList<Module>()

    open fun onPreCreate() {}

    open fun onFirstCreate() {}

    constructor() : super()

    constructor(layoutId: Int) : super(layoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        loadModules(modules)
        onPreCreate()
        super.onCreate(savedInstanceState)
        setupActivity()
        for (plugin in plugins) {
            lifecycle.addObserver(plugin)
        }
        // A null bundle means a fresh start, so onFirstCreate is skipped when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            onFirstCreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (plugin in plugins) {
            lifecycle.removeObserver(plugin)
        }
        unloadModules(modules)
    }
}
