/*
 * Defines the write side, through which map commands are handed to whoever listens.
 */
package ru.belnolor.map_new.domain.interactor

import ru.belnolor.map_new.domain.commands.DeliMapCommand

interface DeliMapCommandPublisher {

    fun publish(command: DeliMapCommand)
}
