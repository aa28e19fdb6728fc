package ru.belnolor.fos.ui.chat.components.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.Serializable

/**
 * Holds which system picker should be open; rememberPickerLauncher watches state and launches the
 * matching picker.
 */
class PickerLauncher {

    var state: MutableState<LaunchState> = mutableStateOf(LaunchState.None)
        /**
         * Only the select methods change the state (and a restore puts back a saved one), and the
         * picker result callbacks reset it to None.
         */
        private set

    sealed interface LaunchState : Serializable {
        data object File : LaunchState
        /**
         * maxPhoto becomes the maxItems limit of the multiple-media picker.
         */
        data class Photo(val maxPhoto: Int) : LaunchState
        data object Video : LaunchState
        data object None: LaunchState
    }

    fun selectFile() {
        state.value = LaunchState.File
    }

    fun selectPhoto(maxPhoto: Int) {
        state.value = LaunchState.Photo(maxPhoto = maxPhoto)
    }

    fun selectVideo() {
        state.value = LaunchState.Video
    }

    fun selectNone() {
        state.value = LaunchState.None
    }
}
