/*
 * Adapter with CameraZoomViewDelegate as its single delegate, which gets the click callback for
 * items.
 */
package ru.belnolor.camera.ui.view.zoom

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CameraZoomSwitcherAdapter(
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    CameraZoomViewDelegate(clickAction)
)
