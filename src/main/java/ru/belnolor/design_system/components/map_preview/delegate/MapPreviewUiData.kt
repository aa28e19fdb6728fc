/*
 * Describes one map preview list item. It holds its id, the preview data, optional click payloads
 * for error, image and button, and padding that defaults to horizontal.
 */
package ru.belnolor.design_system.components.map_preview.delegate

import ru.belnolor.design_system.components.map_preview.MapPreviewData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class MapPreviewUiData(
    val id: String,
    internal val mapPreviewData: MapPreviewData,
    val errorClickData: ClickData? = null,
    val imageClickData: ClickData? = null,
    val buttonClickData: ClickData? = null,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
) : UiData {
    /**
     * The key is read from id each time, so items with equal ids get equal keys.
     */
    override val itemKey get() = id
}
