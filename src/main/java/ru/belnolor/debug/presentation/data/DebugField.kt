/*
 * Declares an empty singleton object with no members or behavior.
 */
package ru.belnolor.debug.presentation.data

object DebugField
