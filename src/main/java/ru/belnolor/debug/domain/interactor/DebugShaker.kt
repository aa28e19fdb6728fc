/*
 * Declares one initialisation entry point, init, with no arguments or result.
 */
package ru.belnolor.debug.domain.interactor

interface DebugShaker {

    fun init()
}
