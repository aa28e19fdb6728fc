/*
 * Declared as an object, so every throw reuses one shared instance that has no message.
 */
package ru.belnolor.settings.domain.error

object SameRegionException : Exception()
