/*
 * Three singleton states, so a when over them is exhaustive without an else branch.
 */
package ru.belnolor.common.domain.entity

sealed class LocationActionState {
    object Gone : LocationActionState()
    object Compass : LocationActionState()
    object Location : LocationActionState()
}
