/*
 * Declares an empty object with no members in the utils package.
 */
package ru.belnolor.util.android.utils

object ResourceUtils
