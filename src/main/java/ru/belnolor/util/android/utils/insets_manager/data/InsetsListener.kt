/*
 * Listener entry pairing a view identity string with a callback and a deleteAfterApply flag.
 */
package ru.belnolor.util.android.utils.insets_manager.data

data class InsetsListener(
    val deleteAfterApply: Boolean,
    val viewIdentity: String,
    val onApplied: (insets: Any?) -> Unit
)
