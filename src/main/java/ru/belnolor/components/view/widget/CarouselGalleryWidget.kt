/*
 * Shows a horizontally paged photo carousel and opens a full-screen gallery when a photo is
 * tapped. The first init block reads spacing dimensions and inflates the layout, and the second
 * wires the adapter into the pager. That order matters because the view binding is only read after
 * the layout exists. bind only replaces the adapter's items. Each photo click goes to
 * onPhotoClicked, which turns the click payload into gallery start parameters.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.CarouselGalleryBlockUiData
import ru.belnolor.components.databinding.ViewCarouselGalleryWidgetBinding
import ru.belnolor.components.presentation.data.GalleryImagePayload
import ru.belnolor.components.view.delegate.CarouselGalleryImageViewDelegate
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarouselGalleryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(context, attrs) {

    /**
     * Resolved through Koin by the inject delegate.
     */
    private val galleryStarter by inject<GalleryStarter>()

    /**
     * The delegate's click callback calls onPhotoClicked with the ClickData of the tapped page.
     */
    private val photosAdapter = object : RecyclerAdapterDelegated(
        CarouselGalleryImageViewDelegate { onPhotoClicked(it) }
    ) {}

    private val itemSpacing: Int
    private val sidePadding: Int

    /**
     * Property initializers and init blocks run top to bottom, so the layout is inflated before
     * the second init block reads viewBinding.
     */
    init {
        itemSpacing = context.dimenPx(R.dimen.l)
        sidePadding = context.dimenPx(R.dimen.k)
        inflateLayout(R.layout.i)
    }

    private val viewBinding: ViewCarouselGalleryWidgetBinding by viewBinding(ViewCarouselGalleryWidgetBinding::bind)

    init {
        with(viewBinding.pager) {
            adapter = photosAdapter

            // ViewPager2 hosts its pages in an inner RecyclerView
            (getChildAt(0) as RecyclerView).apply {
                // Left and right padding on the inner list, together with clipToPadding = false,
                // lets neighbouring pages show inside the padding.
                setPadding(sidePadding, 0, sidePadding, 0)

                clipToPadding = false
                isNestedScrollingEnabled = false
            }
            // Adds itemSpacing pixels between pages, on top of the side padding.
            addItemDecoration(ItemSpacingDecorator(itemSpacing))
        }
    }

    private fun onPhotoClicked(data: ClickData) {
        // Clicks whose payload is not a GalleryImagePayload are ignored.
        val payload = data.payload as? GalleryImagePayload ?: return
        val photos = payload.imagesUrls.map { GalleryStartParams.PhotoData(it) }
        // The gallery gets every image URL, in order, and opens on the selected one.
        val params = GalleryStartParams(photos, payload.selectedImageUrl)
        galleryStarter.start(params)
    }

    fun bind(data: CarouselGalleryBlockUiData) {
        photosAdapter.updateItems(data.items)
    }
}
