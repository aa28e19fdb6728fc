/*
 * Callback that receives each keyboard open or closed change.
 */
package ru.belnolor.keyboard

interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(isOpen: Boolean)
}
