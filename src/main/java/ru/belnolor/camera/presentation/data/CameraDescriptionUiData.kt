/*
 * Description title and subtitle; empty() makes both blank strings.
 */
package ru.belnolor.camera.presentation.data

data class CameraDescriptionUiData(
    val title: String,
    val subTitle: String
) {

    companion object {

        fun empty() = CameraDescriptionUiData(title = "", subTitle = "")
    }
}
