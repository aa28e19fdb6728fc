/*
 * Keeps one OverlayState per call site across recompositions.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberOverlayState(): OverlayState = remember { OverlayState() }
