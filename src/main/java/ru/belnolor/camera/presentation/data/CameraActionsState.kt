/*
 * Chooses which set of camera action buttons is shown.
 */
package ru.belnolor.camera.presentation.data

sealed class CameraActionsState(open val isAlwaysVisible: Boolean = false) {

    object DoneOnly : CameraActionsState(isAlwaysVisible = false)
    data object Description : CameraActionsState(isAlwaysVisible = false)
    /**
     * The base class receives false, but this override means that reading isAlwaysVisible returns
     * this instance's own value.
     */
    data class DoneAndOther(
        override val isAlwaysVisible: Boolean = false,
    ) : CameraActionsState(isAlwaysVisible = false)
}
