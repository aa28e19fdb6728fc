/*
 * Provides one stateless tap action, and every use shares the same object.
 */
package ru.belnolor.rents_long.ui.common

import ru.belnolor.design_system.compose.common.UiAction

internal data object TapUiAction : UiAction
