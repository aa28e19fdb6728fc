package ru.belnolor.util.android.extensions

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.belnolor.util.android.utils.insets_manager.InsetsManagerConfig

fun WindowInsetsCompat.getStatusBarInsets(): Insets = getInsets(WindowInsetsCompat.Type.statusBars())

fun WindowInsetsCompat.getNavigationBarInsets(): Insets = getInsets(WindowInsetsCompat.Type.navigationBars())

fun WindowInsetsCompat.systemBarsInsets(): Insets = getInsets(WindowInsetsCompat.Type.systemBars())

/**
 * Every observe* function goes through InsetsManagerConfig.manager, whatever it is set to at call
 * time.
 */
fun View.observeStatusBarInsets(result: (Insets) -> Unit) {
    InsetsManagerConfig.manager.observeStatusBar(this, result)
}

/**
 * The bottom inset is zero while the keyboard is hidden.
 */
fun WindowInsetsCompat.getImeInsets(): Insets = getInsets(WindowInsetsCompat.Type.ime())

fun View.observeNavigationBarInsets(result: (Insets) -> Unit) {
    InsetsManagerConfig.manager.observeNavigationBar(this, result)
}

fun View.observeSystemBarsInsets(result: (Insets) -> Unit) {
    InsetsManagerConfig.manager.observeSystemBars(this, result)
}

fun View.observeImeInsets(result: (Insets) -> Unit) {
    InsetsManagerConfig.manager.observeIme(this, result)
}

/**
 * Calls [listener] with the system bar and keyboard insets each time they are applied to this view.
 */
fun View.setInsetsListener(listener: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        listener(insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()))
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Calls [block] with the window insets each time they are applied to this view; by default the
 * view is padded by the system bars so its content stays clear of them.
 */
fun View.applyWindowInsets(
    block: View.(WindowInsetsCompat) -> Unit = {
        val bars = it.systemBarsInsets()
        setPadding(bars.left, bars.top, bars.right, bars.bottom)
    },
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.block(insets)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
