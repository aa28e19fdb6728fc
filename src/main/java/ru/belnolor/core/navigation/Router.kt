package ru.belnolor.core.navigation

/**
 * An element of the navigation system that performs the navigation of the current screen.
 * It receives the navigation paths requested by the coordinator.
 * @param T type of the navigation path
 */

fun interface Router<T : Any> {
    /**
     * Called from onEach, so it runs on the coroutine that collects the flow.
     */
    fun accept(path: T)
}
