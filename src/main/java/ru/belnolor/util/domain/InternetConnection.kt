/*
 * Contract with one check on whether an internet connection is present.
 */
package ru.belnolor.util.domain

interface InternetConnection {
    fun isConnected(): Boolean
}
