/*
 * Closed set of component states, each a singleton object, so states are told apart by type
 * checks.
 */
package ru.belnolor.design_system.compose.common

sealed interface ComponentState {

    object Normal : ComponentState

    object Pressed : ComponentState

    object Disabled : ComponentState

    object Loading : ComponentState

    object Checked : ComponentState
}
