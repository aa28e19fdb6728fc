/*
 * Binds Koin modules and lifecycle-observing plugins to the fragment's attachment: onAttach loads
 * the modules and adds the plugin observers, and onDetach undoes both. Each onViewStateRestored
 * call runs onBeforeViewRestore and then onViewRestore. onFirstViewRestore follows only once per
 * fragment instance.
 */
package ru.belnolor.core

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.core.di.loadModules
import ru.belnolor.core.di.unloadModules
import ru.belnolor.util.android.plugins.ScreenPlugin

abstract class BaseFragment @JvmOverloads constructor(
    private val layoutId: Int = 0
) : Fragment(layoutId) {

    /**
     * Set after the first restore and never reset, so it holds while the same instance destroys
     * and recreates its view, but a new instance starts at false.
     */
    private var viewStateRestored = false

    open val plugins = emptyList<ScreenPlugin>()

    open val modules = emptyList<Module>()

    open fun onBeforeViewRestore() {}

    open fun onFirstViewRestore() {}

    open fun onViewRestore() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loadModules(modules)
        for (plugin in plugins) {
            lifecycle.addObserver(plugin)
        }
    }

    override fun onDetach() {
        super.onDetach()
        for (plugin in plugins) {
            lifecycle.removeObserver(plugin)
        }
        unloadModules(modules)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        onBeforeViewRestore()
        onViewRestore()
        if (!viewStateRestored) {
            onFirstViewRestore()
        }
        viewStateRestored = true
    }
}
