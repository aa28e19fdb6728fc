/*
 * Declares an internal singleton object that has no members.
 */
package ru.belnolor.components.data

internal object Actions
