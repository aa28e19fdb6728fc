/*
 * Turns the state of a remembered PickerLauncher into a system picker launch. The caller calls a
 * select method. On the next composition, the launcher registered for that state is picked:
 * GetContent for files, PickMultipleVisualMedia limited to maxPhoto, or PickVisualMedia for video.
 * A LaunchedEffect keyed on the state then launches it with a matching input. Every result
 * callback resets the state to None, which drops the launcher and makes the next effect return
 * without launching anything.
 */
@file:JvmName("PickerLauncherKt")

package ru.belnolor.fos.ui.chat.components.menu

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import ru.belnolor.fos.ui.chat.components.menu.PickerLauncher.LaunchState

@Composable
fun rememberPickerLauncher(
        onFileSelected: (Uri) -> Unit,
        onPhotosSelected: (List<Uri>) -> Unit,
        onVideoSelected: (Uri) -> Unit,

): PickerLauncher {

    // One PickerLauncher survives recomposition, so selections made by the caller drive this
    // composable; its state is saved, so a picker still open when the activity is recreated has
    // its launcher registered again and its result arrives.
    val picker = rememberSaveable(
        saver = Saver<PickerLauncher, LaunchState>(
            save = { it.state.value },
            restore = { PickerLauncher().apply { state.value = it } },
        ),
    ) { PickerLauncher() }

    // Reading the value here subscribes this composable, so any select call recomposes it.
    val state = picker.state.value

    // Each rememberLauncherForActivityResult sits in its own branch. When the state changes, the
    // previous branch's launcher leaves the composition and only the launcher for the current
    // state stays registered.
    val launcher = when (state) {
        LaunchState.File ->
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.GetContent()
            ) { uri ->
                if (uri != null) {
                    onFileSelected(uri)
                }
                // The state is reset even when the user cancels and uri is null. Without the
                // reset, choosing File a second time would set an equal state, the LaunchedEffect
                // key would not change, and no picker would open.
                picker.selectNone()
            }
        is LaunchState.Photo ->
            rememberLauncherForActivityResult(
                    contract =
                            ActivityResultContracts.PickMultipleVisualMedia(
                                    maxItems = state.maxPhoto
                            ),
            ) { uri ->
                onPhotosSelected(uri)
                // A cancelled pick still calls onPhotosSelected, with whatever list the contract
                // returns.
                picker.selectNone()
            }
        LaunchState.Video ->
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.PickVisualMedia(),
            ) { uri ->
                if (uri != null) {
                    onVideoSelected(uri)
                }
                picker.selectNone()
            }
        // With None, no launcher is registered, and the effect below has nothing to launch.
        LaunchState.None -> null
    }

    // The effect restarts only when the state is not equal to the previous one. Photo(3) followed
    // by Photo(5) relaunches, but File followed by File does not.
    LaunchedEffect(state) {
        val toLaunch: Any =
                when (picker.state.value) {
                    LaunchState.File -> "*/*"
                    // Leaving early here means a reset to None never starts a picker.
                    LaunchState.None -> return@LaunchedEffect
                    // The video and photo requests limit the system picker to videos only or
                    // images only.
                    LaunchState.Video ->
                            PickVisualMediaRequest(
                                    mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly
                            )
                    is LaunchState.Photo ->
                            PickVisualMediaRequest(
                                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                }
        // The launcher's input type matches the current state, so the input built above fits it
        @Suppress("UNCHECKED_CAST")
        (launcher as ActivityResultLauncher<Any>?)?.launch(toLaunch)
    }

    // The caller keeps this instance and calls its select methods to open a picker.
    return picker
}
