/*
 * Supplies a platform identifier string; unlike the sibling providers, the result is never null.
 */
package ru.belnolor.network

interface PlatformProvider {

    fun getPlatform(): String
}
