/*
 * Shows one gallery image with rounded corners, loaded through the injected ImageLoader, and sizes
 * itself from the tile shape. setData only stores the data and the divider width. Loading starts
 * from the layout-change listener, which is registered while the view is attached and compares
 * data with loadedData, or from a tap on the wrapper that is shown after a failed load. loadImage
 * first shows the progress view and the image, then onReady or onFailed decides whether the image
 * or the wrapper stays visible. Attaching clears loadedData, so the first layout after a reattach
 * loads again.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.GalleryImageUiData
import ru.belnolor.components.databinding.ViewGalleryImageContainerBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

internal class GalleryImageContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Created on first use and passed to the rounded-corner transformation on every load.
     */
    private val corner20 by lazy {
        Corner.buttonRadius
    }

    private val imageLoader: ImageLoader by inject()

    private val viewBinding: ViewGalleryImageContainerBinding by viewBinding(ViewGalleryImageContainerBinding::bind)

    /**
     * A layout pass starts a new load when the data or the size changed, so the image is requested
     * again once the view has a real size and after each resize.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (data != loadedData || right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            loadImage()
        }
    }

    /**
     * Data of the last load request, read by the layout listener to decide whether to reload and
     * cleared on each attach.
     */
    private var loadedData: GalleryImageUiData? = null

    private var data: GalleryImageUiData? = null
    /**
     * Starts at 0 and changes only when setData gets a non-null value, so a later call without it
     * keeps the earlier width.
     */
    private var horizontalDividerIntrinsicWidth: Int = 0

    init {
        inflate(R.layout.view_gallery_image_container)
        background = AppCompatResources.getDrawable(context, R.drawable.ripple_corner_20_gray_050)
        foreground = AppCompatResources.getDrawable(context, R.drawable.ripple_corner_20_gray_550_overlay)

        // The wrapper is made visible only by onFailed, so a tap here retries the same data.
        viewBinding.imageWrapper.setOnClickListener {
            loadImage()
        }
    }

    private fun loadImage() {
        // With no data set nothing is shown or changed, and loadedData keeps its old value.
        val data = data ?: return
        // Recorded before the request, so a layout pass of the same size during loading does not
        // start a second load.
        loadedData = data
        with(viewBinding) {
            imageWrapper.setVisible(false)
            imageLoader.setVisible(true)
            image.setVisible(true)

            // Qualified with the outer class because viewBinding.imageLoader, used just above, is
            // the progress view inside the binding and not the loader.
            this@GalleryImageContainer.imageLoader.load(
                target = image,
                data = data.imageUrl,
                transformations = listOf(
                    ImageTransformation.CenterCrop,
                    ImageTransformation.RounderCorners(radius = corner20)
                ),
                onReady = {
                    imageWrapper.setVisible(false)
                    imageLoader.setVisible(false)
                    image.setVisible(true)
                },
                onFailed = {
                    imageWrapper.setVisible(true)
                    imageLoader.setVisible(false)
                    image.setVisible(false)
                }
            )
        }
    }

    /**
     * Neither loads nor requests a layout; the new data is used by the next measure pass and
     * loaded by the next layout pass.
     */
    fun setData(uiData: GalleryImageUiData, horizontalDividerIntrinsicWidth: Int? = null) {
        this.data = uiData
        if (horizontalDividerIntrinsicWidth != null) {
            this.horizontalDividerIntrinsicWidth = horizontalDividerIntrinsicWidth
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With loadedData cleared, any non-null data differs from it, so the first layout after
        // attaching reloads even when the data has not changed.
        loadedData = null
        addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed here so layout changes while detached trigger no loads; it is added again on the
        // next attach.
        removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (val data = data) {
            is GalleryImageUiData.Tile -> {
                // Example: width 700 and divider 20 give a square tile of 340 by 340, while any
                // other shape keeps width 700 and gets height 700 / 1.75 = 400.
                var width = MeasureSpec.getSize(widthMeasureSpec)
                // Square tiles share the row in pairs, separated by the divider
                if (data.shape == GalleryImageUiData.Tile.Shape.Square) {
                    width = (width - horizontalDividerIntrinsicWidth) / 2
                }
                val height = if (data.shape == GalleryImageUiData.Tile.Shape.Square) {
                    width
                } else {
                    (width / 1.75).toInt()
                }
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(
                        width,
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        height,
                        MeasureSpec.EXACTLY
                    )
                )
            }
            else -> {
                // With non-tile data or no data, the given sizes are used as exact sizes, whatever
                // mode the parent gave.
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                )
            }
        }
    }
}
