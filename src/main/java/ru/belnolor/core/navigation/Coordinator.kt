package ru.belnolor.core.navigation

/**
 * Receives navigation paths in [navigate] and delegates them to the router,
 * which gets them through [Router.accept] after subscribing via [PathDispatcher.subscribe].
 */

interface Coordinator<T> {

    /**
     * Called by the producer side; it may run before any router has subscribed.
     */
    fun navigate(routingObject: T)
}
