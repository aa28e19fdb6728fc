/*
 * Defines the entry point that other code uses to open the picker with its start parameters.
 */
package ru.belnolor.picker.navigation

interface PickerRouter {

    fun openPicker(params: PickerStartParams)
}
