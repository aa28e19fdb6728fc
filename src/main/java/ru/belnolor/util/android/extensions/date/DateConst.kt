/*
 * Declares an empty singleton object with no members or behavior.
 */
package ru.belnolor.util.android.extensions.date

object DateConst
