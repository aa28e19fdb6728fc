/*
 * Defines the commands a picker view can receive: show a permission dialog, or request
 * permissions.
 */
package ru.belnolor.picker.presentation.image

sealed class PickerViewCommand {
    /**
     * Equality includes the lambda, compared by reference, so equal titles alone do not make two
     * commands equal.
     */
    data class ShowPermissionRequiredDialog(
        val title: String,
        val clickAction: ((Boolean) -> Unit),
    ) : PickerViewCommand()

    data class RequestPermission(
        val permissions: List<String>
    ) : PickerViewCommand()
}
