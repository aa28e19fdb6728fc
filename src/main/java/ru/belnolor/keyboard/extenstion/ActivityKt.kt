/*
 * Activity shortcut that wraps a lambda as a keyboard listener and registers it with the
 * activity's own window. It throws IllegalArgumentException when that window's soft input mode
 * prevents resizing.
 */
@file:JvmName("ActivityKt")

package ru.belnolor.keyboard.extenstion

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import ru.belnolor.keyboard.KeyboardVisibilityEvent
import ru.belnolor.keyboard.KeyboardVisibilityEventListener

fun Activity.observeKeyboardVisibility(
        contentRoot: View,
        lifecycleOwner: LifecycleOwner,
        action: (isOpen: Boolean) -> Unit
) {
    KeyboardVisibilityEvent.registerForLifecycle(window, contentRoot, lifecycleOwner, object : KeyboardVisibilityEventListener {
        override fun onVisibilityChanged(isOpen: Boolean) {
            action(isOpen)
        }
    })
}
