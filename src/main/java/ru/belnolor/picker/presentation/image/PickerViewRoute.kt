/*
 * Lists the navigation actions the view model can ask the picker activity to perform; the activity
 * handles each case in an exhaustive when.
 */
package ru.belnolor.picker.presentation.image

internal sealed class PickerViewRoute {

    object AppSettings : PickerViewRoute()

    object Exit : PickerViewRoute()

    data class MediaPicker(val selectionType: String) : PickerViewRoute()
}
