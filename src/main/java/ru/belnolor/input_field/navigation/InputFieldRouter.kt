/*
 * Opens the input sheet screen with the given start parameters.
 */
package ru.belnolor.input_field.navigation

interface InputFieldRouter {

    fun open(params: InputSheetStartParams)
}
