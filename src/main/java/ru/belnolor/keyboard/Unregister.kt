/*
 * Handle that undoes a registration made elsewhere.
 */
package ru.belnolor.keyboard

interface Unregister {
    fun unregister()
}
