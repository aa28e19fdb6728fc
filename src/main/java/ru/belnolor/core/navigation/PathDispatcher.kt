package ru.belnolor.core.navigation

import kotlinx.coroutines.flow.Flow

/**
 * [Router] subscription to navigation events.
 */
interface PathDispatcher<T : Any> {

    /**
     * Register a router and start delivering destination events to it.
     *
     * @param router that will receive events
     * @return navigation events
     */
    fun subscribe(router: Router<T>): Flow<T>
}
