/*
 * Wraps the PhotoPreview composable in an Android View so view-based layouts can host it. Setters
 * store the listeners and orientation, setPhoto pushes new data into Compose state, and user taps
 * return through dispatchAction to the stored listeners.
 */
package ru.belnolor.camera.ui.view.photo_preview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.design_system.compose.theme.AppTheme

public class PhotoPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    /**
     * Compose snapshot state that starts as an empty list; each write from setPhoto recomposes
     * Content with the new data.
     */
    private val uiDataState = mutableStateOf(PhotoPreviewUiData(listOf()))

    private var onDeletePhotoListener: ((String) -> Unit)? = null
    private var onOpenPhotoListener: ((String) -> Unit)? = null
    /**
     * Plain field, not state: set it before the view is composed, because changing it later does
     * not itself trigger a recomposition.
     */
    private var orientation: PhotoPreviewOrientation = PhotoPreviewOrientation.HORIZONTAL

    @Composable
    override fun Content() = AppTheme {
        PhotoPreview(uiDataState.value, ::dispatchAction, orientation)
    }

    /**
     * Turns each action into a call to the matching listener with the photo id; if no listener is
     * set, the action is dropped.
     */
    private fun dispatchAction(action: PhotoPreviewAction) {
        val id = action.id
        when (action) {
            is PhotoPreviewAction.DeleteImage -> onDeletePhotoListener?.invoke(id)
            is PhotoPreviewAction.OpenImage -> onOpenPhotoListener?.invoke(id)
        }
    }

    public fun setOnDeletePhotoListener(listener: ((String) -> Unit)) {
        onDeletePhotoListener = listener
    }

    public fun setOnOpenPhotoListener(listener: ((String) -> Unit)) {
        onOpenPhotoListener = listener
    }

    public fun setOrientation(orientation: PhotoPreviewOrientation) {
        this.orientation = orientation
    }

    public fun setPhoto(uiData: PhotoPreviewUiData) {
        uiDataState.value = uiData
    }
}
