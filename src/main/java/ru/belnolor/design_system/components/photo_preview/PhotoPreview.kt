/*
 * Shows a photo preview: a center-cropped, rounded image with a frame foreground taken from the
 * style, and a chip in the top-right corner. setData fills the views from PhotoPreviewData. The
 * two setters keep click callbacks in fields that are read only when a click happens, so they work
 * whether set before or after setData, and they can be replaced later.
 */
package ru.belnolor.design_system.components.photo_preview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.jvm.JvmOverloads
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentPhotoPreviewBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

class PhotoPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var photoClickListener: (() -> Unit)? = null
    private var topRightIconClickListener: (() -> Unit)? = null

    /**
     * Uses the same radius as the default style's frame corners, so the cropped photo and its
     * frame round alike.
     */
    private val corner20 by lazy { Corner.buttonRadius }

    private val viewBinding by viewBinding { ComponentPhotoPreviewBinding.bind(it) }

    /**
     * The layout must be inflated into this view before viewBinding is first read, because the
     * binding binds to this view's children.
     */
    init {
        inflateLayout(R.layout.component_photo_preview)
        initImageLoader()
    }

    fun setData(data: PhotoPreviewData) {
        with(viewBinding) {
            chip.clipToOutline = true
            chip.setData(data.topRightIconData)
            chip.setOnClickListener { topRightIconClickListener?.invoke() }
            chip.setGone(data.photo == null)

            photo.bindIcon(
                data.photo,
                transformations = listOf(
                    ImageTransformation.CenterCrop,
                    ImageTransformation.RounderCorners(corner20)
                )
            )

            // Рамка поверх превью рисуется только при наличии изображения
            frame.foreground = if (data.photo != null) {
                // The call is qualified because inside with the receiver is the binding, not this
                // view.
                this@PhotoPreview.buildDrawableForView(data.style.foreground)
            } else {
                null
            }
        }
    }

    fun setOnPhotoClickListener(click: () -> Unit) {
        photoClickListener = click
        viewBinding.photo.setOnClickListener { photoClickListener?.invoke() }
    }

    fun setOnTopRightIconClickListener(click: () -> Unit) {
        topRightIconClickListener = click
    }
}
