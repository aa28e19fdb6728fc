/*
 * Two-valued sealed state, foreground or background, carrying no extra data.
 */
package ru.belnolor.belnolor_core.domain.entity

sealed class AppState {
    object Foreground : AppState()
    object Background : AppState()
}
