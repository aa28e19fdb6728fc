/*
 * Base ConstraintLayout that ties Koin modules and lifecycle-observing plugins to window
 * attachment, using the hosting activity's lifecycle. Attaching loads the modules, adds the plugin
 * observers, then calls onAttachedHook and onPostAttach in that order. Detaching calls
 * onPreDetach, unloads the modules and removes the observers.
 */
package ru.belnolor.core

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module
import ru.belnolor.core.di.loadModules
import ru.belnolor.core.di.unloadModules
import ru.belnolor.util.android.plugins.ScreenPlugin

abstract class BaseWidget(
    context: Context,
    attrs: AttributeSet? = null,
    private val screenModules: List<Module> = emptyList()
) : ConstraintLayout(context, attrs), KoinComponent {

    init {
        loadModules(screenModules)
    }

    open val screenPlugins: List<ScreenPlugin> = emptyList()

    /**
     * Requires the view's context itself to be an AppCompatActivity. A wrapped context makes this
     * cast throw, and plugins then cannot be added or removed.
     */
    val activity: AppCompatActivity
        get() = context as AppCompatActivity

    val lifecycleOwner: LifecycleOwner
        get() = activity

    open fun onPreDetach() {}

    open fun onAttachedHook() {}

    open fun onPostAttach() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadModules(screenModules)
        for (plugin in screenPlugins) {
            lifecycleOwner.lifecycle.addObserver(plugin)
        }
        onAttachedHook()
        onPostAttach()
    }

    /**
     * Messages posted with this widget as their token are dropped on detach; the handler is the
     * window's, so the other views' posts stay.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onPreDetach()
        unloadModules(screenModules)
        for (plugin in screenPlugins) {
            lifecycleOwner.lifecycle.removeObserver(plugin)
        }
        handler.removeCallbacksAndMessages(this)
    }
}
