/*
 * Write side of the menu state; publishState suspends, so callers need a coroutine.
 */
package ru.belnolor.menu_api.domain.state_holder

interface MenuStatePublisher {

    suspend fun publishState()
}
