/*
 * Defines the fixed set of control states as singleton objects, so a when over them can be
 * exhaustive.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.common

sealed interface ControlState {
    object Disabled : ControlState
    object Loading : ControlState
    object Normal : ControlState
    object Pressed : ControlState
}
