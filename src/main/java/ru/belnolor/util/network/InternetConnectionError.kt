package ru.belnolor.util.network

import java.io.IOException

/**
 * A single shared instance, so callers can match it by identity to spot a missing connection.
 */
object InternetConnectionError : IOException() {

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = InternetConnectionError
}
