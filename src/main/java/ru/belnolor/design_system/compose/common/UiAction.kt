/*
 * Marker type for UI events that components hand to action handlers.
 */
package ru.belnolor.design_system.compose.common

import androidx.compose.runtime.Stable

@Stable
interface UiAction
