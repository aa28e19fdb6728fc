/*
 * Input for MapPreview.setData: an id that is echoed back in the image parameters, a style for
 * corners and sizes, and a state that is either content or error.
 */
package ru.belnolor.design_system.components.map_preview

import android.graphics.Bitmap
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.data.ColorParams

data class MapPreviewData(
    val id: String,
    val style: MapPreviewStyle,
    val state: State,
) {

    sealed class State {
        /**
         * When previewImage is null, MapPreview shows its loader and asks for image parameters; a
         * bitmap is drawn directly.
         */
        data class Content(
            val labelGroupData: LabelGroupData? = null,
            val previewImage: Bitmap? = null,
            val button: Button48Data.Content? = null,
            val overlay: ColorParams? = null,
        ) : State()
        object Error : State()
    }
}
