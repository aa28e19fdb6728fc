/*
 * Renders a block's photos as image tiles inside a flexbox and opens the gallery screen when a
 * tile is clicked and carries a gallery payload. bindData hands the photo list to a lazily built
 * ViewGroupAdapter, which works on the flexbox through the create and change callbacks defined
 * here. Both callbacks give each tile the flexbox's horizontal divider width and attach the same
 * click handler.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.GalleryImageUiData
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.databinding.ViewTileGalleryWidgetBinding
import ru.belnolor.components.presentation.data.GalleryImagePayload
import ru.belnolor.components.view.GalleryImageContainer
import ru.belnolor.core.BaseWidget
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter

class TileGalleryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseWidget(context, attrs) {

    init {
        // Inflation happens in init so the flexbox exists before viewBinding, photosGroup or the
        // divider drawable are first read.
        inflate(R.layout.view_tile_gallery_widget)
    }

    private val viewBinding: ViewTileGalleryWidgetBinding by viewBinding(ViewTileGalleryWidgetBinding::bind)
    private val galleryStarter by inject<GalleryStarter>()
    /**
     * Built on first use, after inflation; the adapter reaches the flexbox through
     * containerProvider on the passed widget.
     */
    private val photosAdapter by lazy { createPhotosAdapter(this) }

    /**
     * Passes the whole photo list on; the tiles themselves are set up by the create and change
     * callbacks below.
     */
    fun bindData(data: TileGalleryBlockUiData) {
        photosAdapter.submitItems(data.photos)
    }

    private fun createPhotosAdapter(
        widget: TileGalleryWidget,
    ) = ViewGroupAdapter<GalleryImageContainer, GalleryImageUiData>(
        containerProvider = { widget.photosGroup },
        viewCreateProvider = { group, data -> widget.createPhotoContainer(group, data) },
        viewChangeProvider = { container, data -> widget.bindDividerWidth(container as GalleryImageContainer, data) },
    )

    /**
     * The divider width is null when the flexbox has no horizontal divider drawable; the click
     * handler is set again so it captures this data rather than the earlier one.
     */
    private fun bindDividerWidth(container: GalleryImageContainer, data: GalleryImageUiData) {
        val dividerDrawable = viewBinding.flexbox.dividerDrawableHorizontal
        container.setData(data, dividerDrawable?.intrinsicWidth)
        setGalleryClick(container, data)
    }

    private val photosGroup: ViewGroup
        get() = viewBinding.flexbox

    private fun createPhotoContainer(
        photosGroup: ViewGroup,
        data: GalleryImageUiData,
    ): GalleryImageContainer {
        return GalleryImageContainer(photosGroup.context).apply {
            // Mirrors bindDividerWidth so created and changed tiles get the same width input and
            // click behaviour.
            setData(data, viewBinding.flexbox.dividerDrawableHorizontal?.intrinsicWidth)
            setGalleryClick(this, data)
        }
    }

    private fun setGalleryClick(container: GalleryImageContainer, data: GalleryImageUiData) {
        // Opens the gallery only when the click carries a gallery payload
        container.setOnClickListener {
            val clickPayload = data.clickData?.payload as? GalleryImagePayload
                ?: return@setOnClickListener
            // Each image URL becomes one PhotoData, in list order, and selectedImageUrl is passed
            // along with them.
            val urls = clickPayload.imagesUrls.map { GalleryStartParams.PhotoData(imageUrl = it) }
            galleryStarter.start(GalleryStartParams(urls, clickPayload.selectedImageUrl))
        }
    }
}
