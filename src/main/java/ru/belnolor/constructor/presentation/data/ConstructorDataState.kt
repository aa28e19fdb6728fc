/*
 * Three load phases; only Updating carries an id, the option it awaits.
 */
package ru.belnolor.constructor.presentation.data

sealed class ConstructorDataState {
    object Loading : ConstructorDataState()
    object Done : ConstructorDataState()
    data class Updating(val pendingOptionId: String) : ConstructorDataState()
}
