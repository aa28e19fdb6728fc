/*
 * Three connectivity states as singleton objects, so a when over NetworkStatus can be exhaustive;
 * each toString returns the bare state name.
 */
package ru.belnolor.offline_mode.domain.entity

sealed class NetworkStatus {
    data object Offline : NetworkStatus() {
        override fun toString(): String {
            return "Offline"
        }
    }

    data object Online : NetworkStatus() {
        override fun toString(): String {
            return "Online"
        }
    }

    data object Undefined : NetworkStatus() {
        override fun toString(): String {
            return "Undefined"
        }
    }
}
