/*
 * Shows one captured photo with a delete button and passes taps on to callbacks the caller sets.
 * The init block inflates the layout first. setData then loads the image through the Koin-injected
 * ImageLoader with center crop and rounded corners, and wires debounced clicks that pass the bound
 * Photo. Listeners are read at click time, so they can be set before or after setData.
 */
package ru.belnolor.camera.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.camera.R
import ru.belnolor.camera.databinding.ViewCameraPhotoBinding
import ru.belnolor.camera.presentation.data.CameraPhotoUiData
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.components.view.extensions.setDebouncedClickListener
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

class CameraPhotoView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), KoinComponent {

    private val viewBinding by viewBinding(ViewCameraPhotoBinding::bind)

    private val imageLoader by inject<ImageLoader>()
    /**
     * Corner radius in pixels, resolved on the first setData call and then reused.
     */
    private val corner20px by lazy { context.resources.getDimensionPixelSize(R.dimen.corner_20) }

    init {
        // Inflates before the binding is first read below, since the binding looks up these child
        // views.
        inflateLayout(R.layout.view_camera_photo)

        with(viewBinding) {
            // Clips the delete button's drawing to its outline.
            deleteButton.clipToOutline = true
        }
    }

    private var onDeleteClickListener: ((Photo) -> Unit)? = null
    private var onPreviewClickListener: ((Photo) -> Unit)? = null

    fun setData(data: CameraPhotoUiData) {
        with(viewBinding) {

            imageLoader.load(
                view = photoImageView,
                url = data.photo.file,
                transformations = listOf(
                    ImageTransformation.CenterCrop,
                    ImageTransformation.RounderCorners(corner20px)
                )
            )

            // Each setData replaces both handlers, so taps report the most recently bound photo.
            deleteButton.setDebouncedClickListener { onDeleteClickListener?.invoke(data.photo) }
            photoImageView.setDebouncedClickListener { onPreviewClickListener?.invoke(data.photo) }
        }
    }

    fun setOnDeleteClickListener(click: (Photo) -> Unit) {
        onDeleteClickListener = click
    }

    fun setOnPreviewClickListener(click: (Photo) -> Unit) {
        onPreviewClickListener = click
    }
}
