/*
 * Exposes a pager's current page and page count, and takes listener registration.
 */
package ru.belnolor.design_system.components.dots_indicator

interface PageMediator {
    val currentPosition: Int
    val count: Int
    fun registerListener(helper: OnPageChangeListenerHelper)
    fun unregisterListener()
}
