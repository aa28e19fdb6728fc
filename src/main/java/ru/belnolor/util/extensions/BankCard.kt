/*
 * Replaces every oldMask occurrence, case ignored, so the default X also matches x.
 */
package ru.belnolor.util.extensions

fun String.replaceIgnoreCase(oldMask: String = "X", newMask: String = "\u2022"): String {
    return replace(oldMask, newMask, ignoreCase = true)
}
