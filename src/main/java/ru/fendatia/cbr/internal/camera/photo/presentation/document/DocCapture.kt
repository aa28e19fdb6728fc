/*
 * Maps short codes to capture modes; fromValue returns null for a code that matches neither mode.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

object DocCapture {
    enum class PreferredMode(val value: String) {
        MANUAL("m"), AUTO("a");

        companion object {
            fun fromValue(value: String): PreferredMode? =
                values().firstOrNull { it.value == value }
        }
    }
}
