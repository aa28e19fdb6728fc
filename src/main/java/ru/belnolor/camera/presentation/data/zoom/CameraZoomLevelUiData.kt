/*
 * Holds one zoom-level list item: key, title, chip style and click data, which the mapper fills
 * with the zoom itself.
 */
package ru.belnolor.camera.presentation.data.zoom

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CameraZoomLevelUiData(
    override val itemKey: String,
    val title: ComponentText,
    val style: CameraZoomLevelStyle,
    val clickData: ClickData,
) : UiData
