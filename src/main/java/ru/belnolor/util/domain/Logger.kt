/*
 * Contract with one call that takes a line of text to log.
 */
package ru.belnolor.util.domain

interface Logger {
    fun log(text: String)
}
